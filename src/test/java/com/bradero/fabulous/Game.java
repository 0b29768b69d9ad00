/*
 * Test helper that sets up the shadow device, builds GameActivity through Robolectric and reads
 * the engine's calls from the log. device must come before start or launch, as the activity reads
 * the GL version while it is created; start then drains the main looper so work posted during
 * startup has run. Calls made on the GL thread are not drained by idle and are polled for by
 * awaitEngine.
 */
package com.bradero.fabulous;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/** Sets the device's part as the launch does, starts the game as Android would, and reads the engine's log. */
public final class Game {

    /**
     * Written as the secure ANDROID_ID; tests compare the device and user ids against this value.
     */
    public static final String ANDROID_ID = "5f2b7d00c0ffee42";

    private Game() {
    }

    /** The device: GL ES at the given version, external storage, an accelerometer, the network, an ANDROID_ID. */
    public static void device(int glEsVersion, boolean online) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        // reqGlEsVersion holds the major version in the high 16 bits, so 0x20000 is ES 2.0 and 0
        // gives no GL ES at all.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        ShadowEnvironment.addExternalDir("external");
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        if (online) {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // Marks the active network as having a validated internet connection; offline leaves
            // the connectivity shadow as it was.
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        }
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
    }

    /** Launches the launcher activity on a GL ES 2 device that is online, through create, start and resume. */
    public static ActivityController<GameActivity> launch() {
        device(0x20000, true);
        return start();
    }

    public static ActivityController<GameActivity> start() {
        // setup takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        return controller;
    }

    /** The FrameLayout that the game set as its content. */
    public static FrameLayout mainView(GameActivity activity) {
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static void idle() {
        // Runs every task queued on the main looper, including ones posted from other threads
        // before this call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the engine stand-in has received so far. */
    public static List<String> engine() {
        return log("fabulous");
    }

    public static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only message texts are kept, oldest first, so tests can match calls as exact
            // strings.
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits for the engine to receive a call made on another thread, such as the GL thread. */
    public static boolean awaitEngine(String call) throws InterruptedException {
        // Polls every 20 ms for up to 250 rounds, about 5 seconds, then checks once more,
        // returning false if the call never appeared.
        for (int i = 0; i < 250 && !engine().contains(call); i++) {
            Thread.sleep(20);
        }
        return engine().contains(call);
    }
}
