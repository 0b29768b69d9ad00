/*
 * Base game activity that connects native code to a single live activity instance held in a weak
 * reference, so that static methods can reach instance behaviour. Creation runs FinishOnCreate: it
 * resolves the OBB directory and data file name, hands the AssetManager to native code, takes one
 * memory snapshot and builds the accelerometer, music and sound helpers kept in static fields,
 * which the static wrappers call. A static Handler delivers dialog and prepare-game messages to
 * the thread that ran onCreate. Sign-in, cloud save, purchase, Facebook, tracking and achievement
 * hooks are empty or return defaults here, so subclasses can override them. Most static forwarders
 * dereference mainActivity.get() without a null check, so they may only run while an activity is
 * alive.
 */
package com.bradero.lib;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class GF2BaseActivity extends FragmentActivity {

    /**
     * Shared log tag for every Log call in this class; it is public and not final.
     */
    public static String TAG = "GF2BaseActivity";
    /**
     * Each constructed instance replaces this reference, and onDestroy clears it. Being weak, it
     * does not keep a finished activity in memory.
     */
    public static WeakReference<GF2BaseActivity> mainActivity;
    /**
     * Built anew in each onCreate and set to null in onDestroy. showMessageBox and
     * rendererInitialized send through it, so they must not run outside that window.
     */
    public static Handler handler;
    /**
     * Message code for showing a dialog; obj must be a DialogMessage.
     */
    public static final int HANDLER_SHOW_DIALOG = 1007;
    /**
     * Message code that makes handleMessage call PrepareGame.
     */
    public static final int MESSAGE_PrepareGame = 3001;
    public boolean downloadingDone = false;
    /**
     * Both directory paths end with File.separator and stay null until SetStoragePaths has run.
     */
    protected static String externalFilesDir;
    protected static String internalFilesDir;
    /**
     * Holds only the OBB file name, without its directory.
     */
    protected String m_DataFileName = "";
    private static AssetManager assetManager;
    /**
     * Filled once in FinishOnCreate and never refreshed, so the memory getters report values from
     * that moment.
     */
    private static ActivityManager.MemoryInfo minfo;
    private static GF2Accelerometer accelerometer;
    /**
     * Remembers what the game last asked for, so onResume and onPause turn polling back on or off
     * only when it was requested.
     */
    private static boolean accelerometerEnabled;
    private static GF2Music backgroundMusicPlayer;
    private static GF2Sound soundPlayer;
    /**
     * Null until setPackageName is called.
     */
    private static String packageName;
    private AudioManager audio;

    /**
     * Chooses how getProxyAddress looks up the proxy.
     */
    private static final boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;

    /**
     * Names the SharedPreferences file used for the current user. It starts as "Test" until
     * setCurrentUser changes it.
     */
    private String m_CurrentUser = "Test";

    /**
     * Registers the new instance as the one that the static methods reach.
     */
    protected GF2BaseActivity() {
        mainActivity = new WeakReference<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // A Handler built with no Looper binds to the looper of the thread running onCreate.
        // Messages sent from any thread are therefore handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Forwards to the instance that mainActivity points to at delivery time, which may
                // not be the activity that created this handler. After onDestroy there is none, and
                // the message is dropped.
                GF2BaseActivity activity = mainActivity.get();
                if (activity != null) {
                    activity.handleMessage(msg);
                }
            }
        };
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Kept for dispatchKeyEvent to step the music stream's volume.
        audio = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

            // Native setup and the static helpers are ready before super.onCreate runs.
            FinishOnCreate();
        super.onCreate(savedInstanceState);
    }

    /**
     * Only request code 2 is handled. When the first result is granted, FinishOnCreate runs again
     * and rebuilds the static helpers. When it is denied, or grantResults is empty because the
     * request was cancelled, finishAffinity closes this task's activities.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    FinishOnCreate();
                } else {
                    finishAffinity();
                }
            }
            break;
        }
    }

    /**
     * Order matters. The storage paths must be set before native setup, and the audio and sensor
     * helpers must exist before any static wrapper forwards to them.
     */
    private void FinishOnCreate()
    {
        SetStoragePaths();

        assetManager = getAssets();
        // Native code receives the AssetManager here. The same object is kept in the static field.
        nativeOnCreate(assetManager);


        minfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Fills minfo, which getAvailableMemory, getMemoryThreshold and isLowOnMemory read later.
        activityManager.getMemoryInfo(minfo);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        accelerometer = new GF2Accelerometer(this);

        backgroundMusicPlayer = new GF2Music(this);
        soundPlayer = new GF2Sound(this);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Gives GF2Bitmap this activity as its Context.
        GF2Bitmap.setContext(this);

        // Logs the tag built by getCurrentLocale, for example "id_ID" for an Indonesian device.
        Log.d(TAG, "Starting game with locale: " + getCurrentLocale());

    }

    private void SetStoragePaths()
    {
            // The OBB directory becomes the external files directory, with a separator added so
            // file names can be appended directly.
            externalFilesDir = getObbDir().toString() + File.separator;

        internalFilesDir = getApplicationInfo().dataDir + File.separator;
        // The name comes from GetOBBFileName. Whether the file exists is only logged, and a
        // missing file does not stop startup.
        m_DataFileName = GetOBBFileName(externalFilesDir);
        String obbFileName = externalFilesDir + m_DataFileName;

        Log.d(TAG, "Using internal Files dir: " + internalFilesDir);

        File file = new File(obbFileName);
        if (!file.exists()) {
            Log.v(TAG, "OBB File does not exist at location: " + obbFileName);
        }
        else {
            Log.v(TAG, "Using data file at location: " + obbFileName);
        }
    }

    /**
     * Returns the first entry in path whose name contains ".obb" anywhere. File.listFiles gives no
     * fixed order, so with several OBB files the pick is not predictable. If nothing matches, or
     * the directory cannot be listed and listFiles returns null, the method builds
     * main.<versionCode>.<package>.obb. For example, versionCode 42 and package P give
     * "main.42.P.obb".
     */
    private  String GetOBBFileName(String path)
    {
        File f = new File(path);
        File[] files = f.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                String name = files[i].getName();
                if(name.contains(".obb")) {
                    return name;
                }
            }
        }

        int mainVersion;
        try {
            PackageInfo packageinfo = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
            mainVersion = packageinfo.versionCode;
        }
        catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed getting the application version code", e);
            // When the package info cannot be found, version 1 is used, giving
            // "main.1.<package>.obb".
            mainVersion = 1;
        }

        Log.d(TAG, "GetOBBFileName: using fallback package with version: " + mainVersion);

        return "main." + mainVersion + "." + getPackageName() + ".obb";
    }

    /**
     * After this, handler is null and mainActivity returns null. Static forwarders without a null
     * check then throw NullPointerException.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        handler = null;
        mainActivity.clear();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        /* Enable accelerometer polling */
        if(accelerometerEnabled){
            // Polling resumes only if the game enabled it through enableAccelerometer.
            accelerometer.enable();
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        /* Disable accelerometer polling */
        if(accelerometerEnabled){
            // Polling stops while the activity is paused. The flag stays set, so onResume can turn
            // it back on.
            accelerometer.disable();
        }
    }

    /**
     * Only logs the level. super is not called and minfo is not refreshed.
     */
    @Override
    public void onTrimMemory(int level) {
        Log.d(TAG, "onTrimMemory level: " + level);
    }

    /**
     * Runs on the handler's thread, which is the one that ran onCreate. Codes other than the two
     * constants are ignored. Subclasses overriding this should pass unknown codes to super so
     * dialogs and PrepareGame still work.
     */
    protected void handleMessage(Message message) {
        switch (message.what) {
            case HANDLER_SHOW_DIALOG: {
                // Only showMessageBox builds this message, so the cast holds for it.
                DialogMessage dlg = (DialogMessage) message.obj;

                showDialog(dlg.title, dlg.message);
                break;
            }
            case MESSAGE_PrepareGame:

                PrepareGame();
                break;
        }
    }
    /**
     * Native code sees every key first, and true from it consumes the event. Volume keys are
     * consumed on both down and up, so the system does not adjust the volume a second time. All
     * other keys return false without calling super.dispatchKeyEvent.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();

        if(nativeDispatchKeyEvent(event.getAction(), keyCode)) {
            return true;
        }

        // A press is a down and an up event; the volume steps once, on the down.
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            if (event.getAction() == KeyEvent.ACTION_DOWN) audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            if (event.getAction() == KeyEvent.ACTION_DOWN) audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return false;
    }
    /**
     * The message moves work to the handler's thread, so PrepareGame runs there rather than on the
     * caller's thread.
     */
    protected void rendererInitialized(GL10 gl) {
        handler.sendMessage(Message.obtain(handler, MESSAGE_PrepareGame));
    }

    // Called on UI thread
    protected void PrepareGame() {
        Log.d(TAG, "PrepareGame");
    }

    /**
     * Forwards to the OnStartUp hook of the live activity, with no null check.
     */
    public static void OnStartUpStatic()
    {
        mainActivity.get().OnStartUp();
    }

    protected void OnStartUp() {}

    protected void ndkGameInitialized() {
        Log.d(TAG, "NDK Game Initialized.");
    }

    /**
     * Calls the hook directly on the calling thread; nothing is queued.
     */
    public static void logSignificantEventAsync(final String message) {
        mainActivity.get().logSignificantEvent(message);
    }

    protected void logSignificantEvent(String message) {
    }

    public static int getAndroidVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Returns false when there is no activity, no Wi-Fi NetworkInfo, or the Wi-Fi network is not
     * connected.
     */
    public static boolean isOnWifiConnection() {
           boolean wifi = false;
            final GF2BaseActivity tmainActivity = mainActivity.get();
            if(tmainActivity != null) {
                ConnectivityManager cmgr = (ConnectivityManager)tmainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ninfo = cmgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(ninfo != null && ninfo.isConnected()) {
                    wifi = true;
                }
            }

        return wifi;
    }

    /**
     * Builds lang_country, or lang-script_country when a script is set. For example, Chinese
     * written in Traditional script in Taiwan gives "zh-Hant_TW". A language-only locale such as
     * "en" gives "en_", with an empty country.
     */
    public String getCurrentLocale() {
        // get the default locale

        Locale defLocale = Locale.getDefault();
        String script = defLocale.getScript();
        String lang = defLocale.getLanguage();
        String country = defLocale.getCountry();

        // unfortunately Android uses older preassigned codes for Indonesian and Filipino.
        if (lang.equals("in")) {
            lang = "id";
        }
        if (lang.equals("fil")) {
            lang = "tl";
        }

        if (!script.isEmpty()) {
            return lang + "-" + script + "_" + country;
        } else {
            return lang + "_" + country;
        }
    }

    /**
     * Returns the full locale tag from getCurrentLocale, not only the language. It is "" when no
     * activity is alive.
     */
    public static String getCurrentLanguage() {
        String result = "";
        GF2BaseActivity tmainActivity = mainActivity.get();
        if(tmainActivity != null) {
            result = tmainActivity.getCurrentLocale();
        }
        return result;
    }

    /**
     * Reads the store_id string resource, or returns "" when no activity is alive.
     */
    public static String getStoreID() {
        String result = "";
        Context tmainActivity = mainActivity.get();
        if(tmainActivity != null) {
            result = tmainActivity.getString(R.string.store_id);
        }

        return result;
    }

    public static String getExternalFilesDir() {
        return externalFilesDir;
    }

    // Exact OBB File name
    public static String getDataFileName() {
        GF2BaseActivity activity = mainActivity.get();
        return activity.m_DataFileName;
    }

    public static String getInternalFilesDir() {
        return internalFilesDir;
    }
    /**
     * Carries a title and a message through Message.obj to handleMessage.
     */
    private static class DialogMessage {
        public String title;
        public String message;

        public DialogMessage(String title, String message) {
            this.title = title;
            this.message = message;
        }
    }

    /**
     * Can be called from any thread because the dialog is shown later on the handler's thread. It
     * needs a live handler.
     */
    public static void showMessageBox(String title, String message) {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_DIALOG;
        msg.obj = new DialogMessage(title, message);
        handler.sendMessage(msg);
    }

    /**
     * Returns the byte count recorded in the single snapshot taken in FinishOnCreate.
     */
    public static long getAvailableMemory() {
        return minfo.availMem;
    }

    public static long getMemoryThreshold() {
        return minfo.threshold;
    }

    public static boolean isLowOnMemory() {
        return minfo.lowMemory;
    }

    /**
     * Reads the JVM os.version property, not a Build field.
     */
    public static String getOsVersion() {
        return System.getProperty("os.version");
    }

    public static String getBuildVersionInc() {
        return Build.VERSION.INCREMENTAL;
    }

    public static int getBuildVersionSDK() {
        return Build.VERSION.SDK_INT;
    }

    public static String getBuildDevice() {
        return Build.DEVICE;
    }

    public static String getBuildModel() {
        return Build.MODEL;
    }

    public static String getBuildProduct() {
        return Build.PRODUCT;
    }

    /**
     * Does nothing when no activity is alive. If no app can handle the URI, startActivity throws
     * ActivityNotFoundException.
     */
    public static void showBrowser(String urlString) {
        Intent launchBrowser = new Intent("android.intent.action.VIEW");
        launchBrowser.setData(Uri.parse(urlString));
        Context tmainActivity = mainActivity.get();
        if(tmainActivity != null) {
            tmainActivity.startActivity(launchBrowser);
        }
    }

    /**
     * Sets the flag first so onResume and onPause apply the same state later. It requires
     * FinishOnCreate to have built the accelerometer.
     */
    public static void enableAccelerometer(){
        accelerometerEnabled = true;
        accelerometer.enable();
    }

    public static void disableAccelerometer(){
        accelerometerEnabled = false;
        accelerometer.disable();
    }

    /**
     * The background-music wrappers pass calls unchanged to the helper built in FinishOnCreate.
     * Calling one before that throws NullPointerException.
     */
    public static void preloadBackgroundMusic(String path) {
        backgroundMusicPlayer.preloadBackgroundMusic(path);
    }

    public static void playBackgroundMusic(String path, boolean isLoop) {
        backgroundMusicPlayer.playBackgroundMusic(path, isLoop);
    }

    public static void stopBackgroundMusic() {
        backgroundMusicPlayer.stopBackgroundMusic();
    }

    public static void pauseBackgroundMusic() {
        backgroundMusicPlayer.pauseBackgroundMusic();
    }

    public static void resumeBackgroundMusic() {
        backgroundMusicPlayer.resumeBackgroundMusic();
    }

    public static void rewindBackgroundMusic() {
        backgroundMusicPlayer.rewindBackgroundMusic();
    }

    public static boolean isBackgroundMusicPlaying() {
        return backgroundMusicPlayer.isBackgroundMusicPlaying();
    }

    public static float getBackgroundVolume() {
        return backgroundMusicPlayer.getBackgroundVolume();
    }

    public static void setBackgroundVolume(float volume) {
        backgroundMusicPlayer.setBackgroundVolume(volume);
    }

    /**
     * The effect wrappers pass calls unchanged to the sound helper. Stopping and unloading take a
     * path string, while pause and resume take the int id returned by playEffect.
     */
    public static int playEffect(String filePath, boolean isLoop) {
        return soundPlayer.playEffect(filePath, isLoop);
    }

    public static void stopEffect(String filePath) {
        soundPlayer.stopEffect(filePath);
    }

    public static void pauseEffect(int soundId) {
        soundPlayer.pauseEffect(soundId);
    }

    public static void resumeEffect(int soundId) {
        soundPlayer.resumeEffect(soundId);
    }

    public static float getEffectsVolume() {
        return soundPlayer.getEffectsVolume();
    }

    public static void setEffectsVolume(float volume) {
        soundPlayer.setEffectsVolume(volume);
    }

    public static void preloadEffect(String filePath) {
        soundPlayer.preloadEffect(filePath);
    }

    public static void unloadEffect(String soundId) {
        soundPlayer.unloadEffect(soundId);
    }

    public static void stopAllEffects() {
        soundPlayer.stopAllEffects();
    }

    public static void pauseAllEffects() {
        soundPlayer.pauseAllEffects();
    }

    public static void resumeAllEffects() {
        soundPlayer.resumeAllEffects();
    }

    /**
     * Ends both audio helpers. The music helper is ended first, then the sound helper.
     */
    public static void end() {
        backgroundMusicPlayer.end();
        soundPlayer.end();
    }

    public static String getGF2PackageName() {
        return packageName;
    }

    /**
     * Kills the process at once, so no lifecycle callbacks such as onPause or onDestroy run.
     */
    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Each user name maps to its own private preferences file, so calling setCurrentUser changes
     * which file later calls open. Changes made through the returned editor are saved only after
     * apply or commit.
     */
    protected SharedPreferences getSharedPreferencesForCurrentUser() {
        return getSharedPreferences(m_CurrentUser, MODE_PRIVATE);
    }
    protected SharedPreferences.Editor getSharedPreferencesEditor() {
        return getSharedPreferencesForCurrentUser().edit();
    }

    String getCurrentUser() {return m_CurrentUser ;}
    void setCurrentUser(String szInCurrentUser) { m_CurrentUser = szInCurrentUser; }

    protected static native void nativeOnPlatformLoginResult(String loginPlatform, boolean result);

    /**
     * Stores the name and passes the APK path of that package to native code. An unknown package
     * throws RuntimeException, which aborts startup.
     */
    protected void setPackageName(String packageName) {
        GF2BaseActivity.packageName = packageName;
        ApplicationInfo appInfo = null;
        PackageManager packMgmr = getApplication().getPackageManager();
        try {
            appInfo = packMgmr.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException("Unable to locate assets, aborting...");
        }
        nativeSetPaths(appInfo.sourceDir);
    }

    /**
     * Must run on the UI thread, as it does when reached through handleMessage. The empty Ok
     * listener only lets the button close the dialog.
     */
    protected void showDialog(String title, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Takes the activity at call time and moves the hook onto the UI thread. The calling thread
     * does not wait for it to finish.
     */
    public static void postStartSignInAsync() {
        final GF2BaseActivity activity = mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.postStartSignIn();
            }
        });
    }

    public static void postStartSignOutAsync() {
        final GF2BaseActivity activity = mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.postStartSignOut();
            }
        });
    }

    protected void postStartSignIn(){

    }

    protected void postStartSignOut() {}

    /**
     * Both checks return false in the base class until a subclass overrides the instance methods.
     */
    public static boolean gameCircleIsConnectedStatic() {
        return mainActivity.get().gameCircleIsConnected();
    }

    public static boolean gameCircleIsInitializedStatic() {
        return mainActivity.get().gameCircleIsInitialized();
    }

    protected boolean gameCircleIsConnected() {
        return false;
    }

    protected boolean gameCircleIsInitialized() {
        return false;
    }

    /**
     * The Runnable keeps the same array reference, so changes the caller makes before it runs
     * affect what is saved.
     */
    public static void cloudSaveDataAsync(final byte data[]) {
        final GF2BaseActivity activity = mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cloudSaveData(data);
            }
        });
    }

    public static void cloudLoadDataAsync() {
        final GF2BaseActivity activity = mainActivity.get();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.cloudLoadData();
            }
        });
    }

    protected void cloudSaveData(final byte data[]) {

    }

    protected void cloudLoadData() {
    }

    /**
     * Native entry point for passing loaded cloud data back into the game.
     */
    protected static native void nativeOnCloudLoad(byte data[]);

    protected void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
    }

    public static void inAppPurchaseSetupAsync() {
    }

    /**
     * Native entry points for reporting purchase results.
     */
    static protected native void nativePurchaseFailed(String sku);
    static protected native void nativePurchaseSucceed(String sku);
    static protected native void nativeAddBoughtPurchase(String sku);
    static protected native void nativePurchaseInitialized();

    protected void inAppPurchaseSetup() {

    }

    public static void inAppPurchaseBuyAsync(final String sku) {

    }

    protected void inAppPurchaseBuy(final String sku) {

    }

    public static void inAppPurchaseRefreshInventoryAsync() {
    }

    protected void inAppPurchaseRefreshInventory() {

    }

    /**
     * The base class reports that no interstitial is present.
     */
    public static boolean interstitialPresentStatic() {
        return mainActivity.get().interstitialPresent();
    }
    protected boolean interstitialPresent() {
        return false;
    }

    protected void showYesNoMessage(int messageId) {

    }

    /**
     * The Facebook wrappers forward to hooks that do nothing or return defaults in the base class.
     * None of them checks for a null activity.
     */
    public static void facebookLoginStatic() {
        GF2BaseActivity activity = mainActivity.get();
        activity.facebookLogin();
    }

    public static void facebookLogoutStatic() {
        GF2BaseActivity activity = mainActivity.get();
        activity.facebookLogout();
    }

    public static String getFacebookAccessTokenStatic() {
        GF2BaseActivity activity = mainActivity.get();
        return activity.getFacebookAccessToken();
    }

    protected String getFacebookAccessToken() {
        return "";
    }

    protected void facebookLogin() {
    }

    protected void facebookLogout() {
    }

    public static boolean hasValidFacebookAccessTokenStatic() {
        return mainActivity.get().hasValidFacebookAccessToken();
    }

    protected boolean hasValidFacebookAccessToken() {
        return false;
    }

    public static void collectFacebookUserDataStatic() {
        GF2BaseActivity activity = mainActivity.get();
        activity.collectFacebookUserData();
    }

    protected void collectFacebookUserData() {
    }

    public static void facebookAPIStatic(String query) {
        GF2BaseActivity activity = mainActivity.get();
        activity.facebookAPI(query);
    }

    protected void facebookAPI(String query) {
    }

    protected static native void nativeOnGameCenterLoginSucceed();
    protected static native void nativeOnGameCenterLoginFailed();

    /**
     * Returns "" unless a subclass overrides getSkuPrice.
     */
    protected static String getSkuPriceStatic(String sku) {
        GF2BaseActivity activity = mainActivity.get();
        return activity.getSkuPrice(sku);
    }

    protected String getSkuPrice(String sku) {
        return "";
    }

    /**
     * Reads ANDROID_ID through the activity's ContentResolver and logs it before returning it.
     */
    protected static String getUniqueDeviceIDStatic() {
        GF2BaseActivity main = mainActivity.get();

        String androidId = Settings.Secure.getString(main.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        Log.d(TAG, "Device ID: " + androidId);
        return androidId;
    }

    protected static String getAdvertisingIdStatic() {
        GF2BaseActivity activity = mainActivity.get();
        return activity.getAdvertisingId();
    }

    protected String getAdvertisingId() {
        return "";
    }

    /**
     * The tracking and achievement wrappers call the instance hooks on the calling thread. The
     * base hooks do nothing, except openAchievementsUI, which logs.
     */
    public static void trackEventStatic(String category, String action) {
        GF2BaseActivity activity = mainActivity.get();
        activity.trackEvent(category, action);
    }

    protected void trackEvent(String category, String action){
    }

    /**
     * Native entry point for tracking events.
     */
    protected static native void nativeTrackEvent(String category, String action);

    protected void trackLevelEnd(String levelName, int score, boolean passed){
    }

    public static void trackLevelEndStatic(String levelName, int score, boolean passed) {
        GF2BaseActivity activity = mainActivity.get();
        activity.trackLevelEnd(levelName, score, passed);
    }

    protected static native void nativeRegisterPushNotificationId(String deviceId);

    protected void unlockAchievement(String achievementId){
    }

    public static void unlockAchievementStatic(String achievementName) {
        GF2BaseActivity activity = mainActivity.get();
        activity.unlockAchievement(achievementName);
    }

    protected void openAchievementsUI() {
        Log.d(TAG, "openAchievementsUI() called.");
    }

    public static void openAchievementsUIStatic() {
        GF2BaseActivity activity = mainActivity.get();
        activity.openAchievementsUI();
    }

    private static native void nativeSetPaths(String pszApkPath);

    private static native void nativeOnCreate(AssetManager assetManager);
    protected static native boolean nativeDispatchKeyEvent(int action, int keyCode);

    /**
     * Defaults to the ANDROID_ID from getUniqueDeviceIDStatic, and subclasses may replace it.
     */
    protected String getOmniataUserId() {
        return getUniqueDeviceIDStatic();
    }

    public static String getOmniataUserIdStatic() {
        GF2BaseActivity activity = mainActivity.get();
        return activity.getOmniataUserId();
    }

    /**
     * finishAffinity closes the activities of this task, but unlike terminateProcess the process
     * keeps running.
     */
    public static void quitApp() {
        final GF2BaseActivity activity = mainActivity.get();
        activity.finishAffinity();
    }

    public static String getDeviceModelStatic() {
        return Build.MODEL;
    }

    public static String getOSVersionStatic() {
        return Build.VERSION.RELEASE;
    }

    public String getProxyAddress(Context ctx) {
        String host  = new String();
        String port = new String();
        try {
            if (IS_ICS_OR_LATER) {
                host  = System.getProperty("http.proxyHost");
                port = System.getProperty("http.proxyPort");
            } else {
                host = Proxy.getHost(ctx);
                port = Integer.toString(Proxy.getPort(ctx));
            }
        } catch(Exception e) {}

        String proxyAddress = new String();
        if(host != null && !host.isEmpty()) {
            proxyAddress = host;
            if(port != null && !port.isEmpty()) {
                proxyAddress += ":" + port;
            }
        }
        return proxyAddress;
    }

    /**
     * Uses the live activity both as the receiver and as the Context, with no null check.
     */
    public static String getProxyAddressStatic() {
        return mainActivity.get().getProxyAddress(mainActivity.get());
    }
}
