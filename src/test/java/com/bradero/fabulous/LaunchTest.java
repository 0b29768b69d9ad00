/*
 * Checks the first launch: the view tree, the engine calls made on startup, and that a device
 * without GL ES stops at create.
 */
package com.bradero.fabulous;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.appsflyer.AppsFlyerLib;
import com.bradero.lib.GF2EditText;
import com.bradero.lib.GF2GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: README's start command runs this launch and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsTheGameAndStartsTheEngine() {
        // Sends every log line to standard output, so a run shows the engine's calls.
        ShadowLog.stream = System.out;
        GameActivity activity = Game.launch().get();

        FrameLayout main = Game.mainView(activity);
        assertTrue(main.getChildAt(0) instanceof GF2EditText);
        // A FrameLayout draws later children on top, so the GL view covers the text field.
        assertTrue(main.getChildAt(1) instanceof GF2GLSurfaceView);
        assertTrue(Game.engine().contains("nativeOnCreate(assets)"));
        assertTrue(Game.engine().contains("nativeSetPaths(" + activity.getApplicationInfo().sourceDir + ")"));
        assertTrue(Game.engine().contains("nativeTrackEvent(om_user, &appsflyer_id="
                + AppsFlyerLib.getInstance().getAppsFlyerUID(activity) + ")"));
    }

    @Test
    public void withoutOpenGlEsTheActivityFinishes() {
        Game.device(0, true);
        // Only create is run: the finish already happens there, before start or resume.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().get();
        assertTrue(activity.isFinishing());
    }
}
