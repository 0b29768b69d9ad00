/*
 * A GLSurfaceView that turns touches and text-field edits into native calls. Each event's values
 * are read on the UI thread and handed to queueEvent, so the native calls always run later on the
 * GL thread, in the order the events arrived.
 */
package com.bradero.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;

/**
 * The game's GL view. Touches and the text field's edits go to the engine on the GL thread.
 */
public class GF2GLSurfaceView extends GLSurfaceView {

  public GF2GLSurfaceView(Context context) {
    super(context);
  }

  public void setGF2Renderer(GF2Renderer renderer) {
    // The client version must be set before setRenderer, which starts the GL thread; ES 2 is
    // requested here.
    setEGLContextClientVersion(2);
    setRenderer(renderer);
  }

  public void setTextField(GF2EditText textField) {
    textField.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A replacement is a deletion of the old characters, then an insertion of the new ones.
        final int deleted = before;
        // Example: typing "x" over a selected "ab" at index 0 gives start 0, before 2, count 1, so
        // the engine gets a delete of 2, then "x".
        final String inserted = s.subSequence(start, start + count).toString();
        queueEvent(new Runnable() {
          @Override
          public void run() {
            if (deleted > 0) {
              nativeDeleteBackward(deleted);
            }
            if (!inserted.isEmpty()) {
              nativeInsertText(inserted);
            }
          }
        });
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    final int action = event.getActionMasked();
    for (int i = 0; i < event.getPointerCount(); i++) {
      // A move reports every pointer; other actions concern only the pointer that changed.
      if (action != MotionEvent.ACTION_MOVE && i != event.getActionIndex()) {
        continue;
      }
      final int id = event.getPointerId(i);
      final float x = event.getX(i);
      final float y = event.getY(i);
      queueEvent(new Runnable() {
        @Override
        public void run() {
          nativeTouch(action, id, x, y);
        }
      });
    }
    // Returning true keeps this view receiving the rest of each gesture.
    return true;
  }

  private static native void nativeTouch(int action, int pointerId, float x, float y);
  private static native void nativeInsertText(String text);
  private static native void nativeDeleteBackward(int count);
}
