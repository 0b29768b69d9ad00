/*
 * Forwards the GL thread's surface and frame callbacks to native code. On surface creation
 * nativeInit runs before the activity's rendererInitialized, both on the GL thread; this can recur
 * whenever the GL context is recreated.
 */
package com.bradero.lib;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL thread's callbacks to the engine, and tells the activity once the engine is set up.
 */
public class GF2Renderer implements GLSurfaceView.Renderer {

  private final GF2BaseActivity mActivity;

  public GF2Renderer(GF2BaseActivity activity) {
    mActivity = activity;
  }

  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    nativeInit();
    mActivity.rendererInitialized(gl);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    nativeResize(width, height);
  }

  @Override
  public void onDrawFrame(GL10 gl) {
    nativeRender();
  }

  private static native void nativeInit();
  private static native void nativeResize(int width, int height);
  private static native void nativeRender();
}
