/*
 * Holds one Context in a static field; each setContext call replaces it.
 */
package com.bradero.lib;

import android.content.Context;

/**
 * Keeps the context for the engine's bitmap work.
 */
public class GF2Bitmap {

  private static Context sContext;

  public static void setContext(Context context) {
    sContext = context;
  }
}
