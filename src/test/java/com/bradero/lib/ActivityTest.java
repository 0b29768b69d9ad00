/*
 * Tests the static services GF2BaseActivity offers the engine, each against a launched
 * GameActivity: file names and directories, dialogs and the browser from other threads, device and
 * network facts, locale codes, the proxy, the advertising id, quitting, and the permission result
 * and teardown. Some steps change JVM-wide state (the default locale, system properties), which
 * those tests put back.
 */
package com.bradero.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;

import com.bradero.fabulous.Game;
import com.bradero.fabulous.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.Locale;

/** What the activity itself does for the engine. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void dataFileIsTheObbFoundElseTheVersionedName() throws Exception {
        GameActivity activity = Game.launch().get();
        // With no OBB file in the OBB directory, this fixed default name is expected.
        assertEquals("main.24806301.com.bradero.fabulous3.obb", GF2BaseActivity.getDataFileName());
        // Both directories end with the separator, so callers can append a file name directly.
        assertEquals(activity.getObbDir() + File.separator, GF2BaseActivity.getExternalFilesDir());
        assertEquals(activity.getDataDir() + File.separator, GF2BaseActivity.getInternalFilesDir());

        assertTrue(new File(activity.getObbDir(), "main.7.com.bradero.fabulous3.obb").createNewFile());
        // A second start scans the OBB directory again and takes the file created there, with its
        // own number in place of the default's.
        Game.start();
        assertEquals("main.7.com.bradero.fabulous3.obb", GF2BaseActivity.getDataFileName());
    }

    @Test
    public void messageBoxFromAnyThreadShowsADialogAndBrowserOpensTheUrl() throws Exception {
        GameActivity activity = Game.launch().get();
        // Called from a plain thread, as the engine would; the dialog appears only once idle runs
        // what was posted to the main looper.
        Thread engine = new Thread(() -> GF2BaseActivity.showMessageBox("Saved", "Your game was saved."));
        engine.start();
        engine.join();
        Game.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Saved", shadowOf(dialog).getTitle());
        assertEquals("Your game was saved.", shadowOf(dialog).getMessage());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());

        GF2BaseActivity.showBrowser("https://example.org/help");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://example.org/help"), browser.getData());
    }

    @Test
    public void deviceFactsComeFromTheDeviceAndTheApp() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 512 << 20 is 536870912 bytes and 64 << 20 below is 67108864; both are set before launch,
        // and the statics must return them unchanged.
        memory.availMem = 512L << 20;
        memory.threshold = 64L << 20;
        memory.lowMemory = true;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Game.launch();

        assertEquals("googleplay", GF2BaseActivity.getStoreID());
        assertEquals(512L << 20, GF2BaseActivity.getAvailableMemory());
        assertEquals(64L << 20, GF2BaseActivity.getMemoryThreshold());
        assertTrue(GF2BaseActivity.isLowOnMemory());
        assertEquals(Game.ANDROID_ID, GF2BaseActivity.getUniqueDeviceIDStatic());
        assertEquals("com.bradero.fabulous3", GF2BaseActivity.getGF2PackageName());

        // Without a WIFI NetworkInfo the check is false; a connected one of TYPE_WIFI turns it
        // true.
        assertFalse(GF2BaseActivity.isOnWifiConnection());
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(GF2BaseActivity.isOnWifiConnection());

        assertEquals("en_US", GF2BaseActivity.getCurrentLanguage());
        // Filipino, given as fil, is expected as tl_PH: the language code is mapped and the
        // country kept after an underscore.
        Locale.setDefault(new Locale("fil", "PH"));
        assertEquals("tl_PH", GF2BaseActivity.getCurrentLanguage());
        Locale.setDefault(Locale.forLanguageTag("zh-Hans-CN"));
        // A script stays joined to the language by a hyphen, while the country still follows an
        // underscore: zh-Hans-CN becomes zh-Hans_CN.
        assertEquals("zh-Hans_CN", GF2BaseActivity.getCurrentLanguage());
        // The default locale is JVM-wide, so it is set back for later tests.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void proxyAddressIsHostAndPortHostOrNothing() {
        Game.launch();
        try {
            System.setProperty("http.proxyHost", "proxy.local");
            System.setProperty("http.proxyPort", "3128");
            assertEquals("proxy.local:3128", GF2BaseActivity.getProxyAddressStatic());
            System.clearProperty("http.proxyPort");
            assertEquals("proxy.local", GF2BaseActivity.getProxyAddressStatic());
            System.clearProperty("http.proxyHost");
            assertEquals("", GF2BaseActivity.getProxyAddressStatic());
        } finally {
            // The properties are JVM-wide, so they are cleared even when an assertion fails.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void advertisingIdIsEmptyWithoutPlayServices() throws Exception {
        Game.launch();
        String[] id = new String[1];
        // Called off the main thread, as the engine calls it; the result is read only after join.
        Thread engine = new Thread(() -> id[0] = GF2BaseActivity.getAdvertisingIdStatic());
        engine.start();
        engine.join();
        assertEquals("", id[0]);
    }

    @Test
    public void quitFinishesTheTaskAndTerminateKillsTheProcess() {
        GameActivity activity = Game.launch().get();
        GF2BaseActivity.quitApp();
        assertTrue(activity.isFinishing());
        GF2BaseActivity.terminateProcess();
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void permissionResultRunsTheSetupAgainOrFinishesAndDestroyClearsTheStatics() {
        ActivityController<GameActivity> game = Game.launch();
        int created = Game.engine().indexOf("nativeOnCreate(assets)");
        // Request code 2 with a grant runs the engine setup again, seen as a later nativeOnCreate
        // entry; a denial with the same code finishes the activity.
        game.get().onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(Game.engine().lastIndexOf("nativeOnCreate(assets)") > created);
        assertFalse(game.get().isFinishing());
        game.get().onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(game.get().isFinishing());

        // A message box is posted just before teardown; after destroy the store id is empty, the
        // posted dialog never shows, and handler and mainActivity are cleared.
        GF2BaseActivity.showMessageBox("Saved", "Your game was saved.");
        game.pause().stop().destroy();
        assertEquals("", GF2BaseActivity.getStoreID());
        Game.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(GF2BaseActivity.handler);
        assertNull(GF2BaseActivity.mainActivity.get());
    }
}
