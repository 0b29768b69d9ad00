/*
 * An EditText built from code with a Context; it adds no behaviour itself.
 */
package com.bradero.lib;

import android.content.Context;
import android.widget.EditText;

/**
 * The text field the user types into; GF2GLSurfaceView hands its edits to the engine.
 */
public class GF2EditText extends EditText {

  public GF2EditText(Context context) {
    super(context);
  }
}
