/*
 * Drives a launched GameActivity under Robolectric and checks which native engine calls each input
 * source causes, reading them as strings from Game.engine(). The GL renderer is taken out by
 * reflection and called by hand, touches and text edits go to the main view's children, keys go
 * through the activity, and accelerometer readings are pushed through the shadow sensor manager.
 * Each test starts from its own Game.launch().
 */
package com.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bradero.fabulous.Game;
import com.bradero.fabulous.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** What the GL view, the text field, the keys and the accelerometer hand to the engine. */
@RunWith(RobolectricTestRunner.class)
public class EngineInputTest {


    @Test
    public void glSurfaceCallbacksReachTheEngineAndPrepareTheGame() throws Exception {
        GameActivity activity = Game.launch().get();
        // Child 1 of the main view is taken as the GL view, and child 0 in the next test as the
        // text field; if the layout order changes, these casts throw ClassCastException.
        GF2GLSurfaceView view = (GF2GLSurfaceView) Game.mainView(activity).getChildAt(1);
        // The renderer is read from GLSurfaceView's private mRenderer field and called with null
        // GL objects off the main thread; join makes all three calls finish before the asserts
        // run.
        final GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        Thread glThread = new Thread(new Runnable() {
            @Override
            public void run() {
                renderer.onSurfaceCreated(null, null);
                renderer.onSurfaceChanged(null, 800, 480);
                renderer.onDrawFrame(null);
            }
        });
        glThread.start();
        glThread.join();

        assertTrue(Game.engine().containsAll(Arrays.asList("nativeInit()", "nativeResize(800, 480)", "nativeRender()")));
        // The first frame alone does not finish preparing the game: downloadingDone turns true
        // only after Game.idle().
        assertFalse(activity.downloadingDone);
        Game.idle();
        assertTrue(activity.downloadingDone);
    }

    @Test
    public void touchesAndTypingReachTheEngineOnTheGlThread() throws Exception {
        GameActivity activity = Game.launch().get();
        GF2EditText text = (GF2EditText) Game.mainView(activity).getChildAt(0);
        GF2GLSurfaceView view = (GF2GLSurfaceView) Game.mainView(activity).getChildAt(1);

        // ACTION_DOWN is 0 and the point is (10, 20), which is how they appear in the expected
        // nativeTouch string.
        assertTrue(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0)));
        text.getText().append("hi");
        // Deleting the range 1 to 2 of "hi" removes one character, the i, which the engine sees as
        // nativeDeleteBackward(1).
        text.getText().delete(1, 2);

        // These calls reach the engine on the GL thread, not at once, so the test waits for each
        // with awaitEngine.
        assertTrue(Game.awaitEngine("nativeTouch(0, 0, 10.0, 20.0)"));
        assertTrue(Game.awaitEngine("nativeInsertText(hi)"));
        assertTrue(Game.awaitEngine("nativeDeleteBackward(1)"));
    }

    @Test
    public void keysGoToTheEngineFirstAndVolumeKeysSetTheMusicVolume() {
        GameActivity activity = Game.launch().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 gives 6 after volume up and 5 again after volume down.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A is not consumed, so dispatch returns false, yet it still reaches the engine:
        // ACTION_DOWN is 0 and the key codes are 24, 25 and 29, giving the three expected strings.
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(Game.engine().containsAll(Arrays.asList("nativeDispatchKeyEvent(0, 24)",
                "nativeDispatchKeyEvent(0, 25)", "nativeDispatchKeyEvent(0, 29)")));
    }

    @Test
    public void accelerometerReadingsReachTheEngineOnlyWhileEnabledAndResumed() {
        ActivityController<GameActivity> game = Game.launch();
        SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The reading (1, 2, 9.75) at timestamp 42 should reach the engine with each value at two
        // decimals.
        SensorEvent reading = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[] {1f, 2f, 9.75f}).setTimestamp(42).build();

        assertTrue(shadow.getListeners().isEmpty());
        GF2BaseActivity.enableAccelerometer();
        shadow.sendSensorEventToListeners(reading);
        assertTrue(Game.engine().contains("nativeOnSensorChanged(1.00, 2.00, 9.75, 42)"));

        // Pausing unregisters the listener, and resuming registers exactly one again.
        game.pause();
        assertTrue(shadow.getListeners().isEmpty());
        game.resume();
        assertEquals(1, shadow.getListeners().size());

        GF2BaseActivity.disableAccelerometer();
        assertTrue(shadow.getListeners().isEmpty());
        // Once disabled, a pause and resume cycle must not register a listener again.
        game.pause().resume();
        assertTrue(shadow.getListeners().isEmpty());
    }
}
