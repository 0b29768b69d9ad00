/*
 * Hosts the native game library in a full-screen activity, building an OpenGL ES view layered over
 * a text field and pausing and resuming that view with the activity. It also links the game to
 * platform services: Play Games achievements and player identity, advertising and device ids, push
 * registration, and analytics forwarded to GameTracking and AppsFlyer. Every Play Games action
 * goes through one helper that first requires a validated internet connection, then asks
 * asynchronously whether the player is authenticated. It runs the action only when they are, and
 * can optionally start interactive sign-in when they are not. A silent check on create and on
 * every resume keeps the signed-in flag and the cached player id current for user-id lookups.
 */
package com.bradero.fabulous;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.appsflyer.AppsFlyerLib;
import com.bradero.game.GameBaseActivity;
import com.bradero.lib.GF2EditText;
import com.bradero.lib.GF2GLSurfaceView;
import com.bradero.lib.GF2Renderer;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.games.AuthenticationResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class GameActivity extends GameBaseActivity {
    static {
        // Loads the native library when the class is first loaded, so native methods reached from
        // this activity are bound before any lifecycle callback runs.
        System.loadLibrary("fabulous");
    }

    static final int RC_REQUEST = 10001;

    private static final List<String> skuIds = Arrays.asList("fab3.play.fullgame", "f3.play.fullgame", "fab3.play.ep2",
            "fab3.play.ep3.4", "fab3.play.ep5.6", "gh.test1");

    private boolean mQueryInventorySuccessful = false;

    protected FrameLayout m_MainView;

    private GF2GLSurfaceView mGLView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and theme are set before SetupOpenGLES calls setContentView, because
        // window features cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide window title
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE  // use all screen real estate (hide nav bar)
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  //hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN  // hide status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen); // show no title bar
        // Any nonzero reqGlEsVersion counts as support, so no minimum GL ES version is enforced
        // here.
        if(detectOpenGLESSupport()) {
            //  OpenGLES is supported on this device, setup the GLSurfaceviews and native callbacks
            SetupOpenGLES();
        } else {
            Log.d("activity", "don't support opengles");
            //  The device doesn't support OpenGLES, close the activity
            finish();
        }

        // super.onCreate still runs after finish(), since the framework requires it on every path
        // through onCreate.
        super.onCreate(savedInstanceState);
        signInToPlayGamesSilently();
    }

    //Setup surface, Open GLES
    void SetupOpenGLES() {
        // The frame fills the window and stacks its children, so the GL view added second is drawn
        // over the edit text added first.
        m_MainView = new FrameLayout(this);
        m_MainView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //  Create a EditText so the user can enter text into the app
        GF2EditText editTextView = new GF2EditText(this);
        editTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_MainView.addView(editTextView);

        //  Create a new GLSurfaceView so we can render our realtime audiovisual experience
        mGLView = new GF2GLSurfaceView(this);
        m_MainView.addView(mGLView);
        // The renderer and the text field are attached only after the GL view is in the layout,
        // and setContentView comes last.
        mGLView.setGF2Renderer(new GF2Renderer(this));
        mGLView.setTextField(editTextView);

        setContentView(m_MainView);
    }

    @Override
    protected void ndkGameInitialized() {
        super.ndkGameInitialized();
    }

    /**
     * Static so it can be called without an instance, going through the base class's mainActivity.
     * If the package has no launch intent, getLaunchIntentForPackage returns null, the addFlags
     * call throws, and the catch turns that into false. FLAG_ACTIVITY_NEW_TASK makes the other app
     * start in its own task rather than this game's.
     */
    public static boolean tryOpenGHOSApp() {
        Log.d(TAG, "GameActivity::tryOpenGHOSApp()");

        Intent intent = mainActivity.get().getPackageManager().getLaunchIntentForPackage("com.bradero.gca");
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mainActivity.get().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "Unable to open GHOS App");
            return false;
        }
        return true;
    }

    @Override
    protected void PrepareGame() {
        super.PrepareGame();
        // After the base preparation, downloading is marked as finished straight away.
        downloadingDone = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves whether an error resolution is pending, under STATE_RESOLVING_ERROR.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
    }

    @Override
    protected void OnStartUp() {
        Log.d("GameActivity", "OnStartUp");
    }


    // Passes it up and reports the AppsFlyer id to native tracking
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("GameActivity", "onStart");
        // Sends an "om_user" event whose action carries the AppsFlyer id as a query-style pair; a
        // UID of "abc" gives "&appsflyer_id=abc".
        nativeTrackEvent("om_user", "&appsflyer_id=" + AppsFlyerLib.getInstance().getAppsFlyerUID(this));
    }

    // Passes the event up and pauses the GL view
    @Override
    protected void onPause() {
        Log.d("GameActivity", "onPause");
        super.onPause();
        mGLView.onPause();

    }
    // Passes the event up, resumes the GL view and retries the silent Play Games sign-in
    @Override
    protected void onResume() {
        Log.d("GameActivity", "onResume");
        super.onResume();
        mGLView.onResume();
        signInToPlayGamesSilently();
    }

    // Just passes it up
    @Override
    protected void onStop() {
        Log.d(TAG, "GameActivity::onStop()");
        super.onStop();
    }

    //  Determines if the current device supports OpenGLES
    private boolean detectOpenGLESSupport()
    {
        ActivityManager activityManager = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion > 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,  Intent data) {
        // Only logs the codes; the base class handles the result, including the one from the
        // achievements screen.
        Log.d(TAG, "GameActivity::onActivityResult() > Received request code: " + requestCode + ", result code: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * The error code travels in the fragment's arguments, so the dialog can rebuild it if the
     * fragment is recreated.
     */
    private void showErrorDialog(int errorCode) {
        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(DIALOG_ERROR, errorCode);
        dialogFragment.setArguments(args);
        dialogFragment.show(getSupportFragmentManager(), "errordialog");
    }
    /* Called from ErrorDialogFragment when the dialog is dismissed. */
    public void onDialogDismissed() {
        mResolvingError = false;
    }
    /* A fragment to display an error dialog */
    public static class ErrorDialogFragment extends DialogFragment {
        /**
         * The framework needs a public no-argument constructor to recreate the fragment; all its
         * state lives in the arguments.
         */
        public ErrorDialogFragment() { }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // REQUEST_RESOLVE_ERROR is the request code under which the resolution result comes
            // back to the activity.
            return GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), errorCode, REQUEST_RESOLVE_ERROR);
        }
        @Override
        public void onDismiss(DialogInterface dialog) {
            ((GameActivity)getActivity()).onDialogDismissed();
        }
    }


    @Override
    public void unlockAchievement(final String achievementId) {
        Log.d(TAG, "GameActivity::unlockAchievement(" + achievementId + ")");
        // Passing true starts interactive sign-in for a signed-out player. The unlock itself only
        // runs if the player was already authenticated when the check finished.
        signInToGooglePlayGamesAndExecute(new Runnable() {
            @Override
            public void run() {
                PlayGames.getAchievementsClient(GameActivity.this).unlock(achievementId);
            }
        }, true);
    }

    @Override
    public void openAchievementsUI() {
        Log.d(TAG, "GameActivity::openAchievementsUI()");
        // Same flow as unlockAchievement: if the player is signed in, the achievements intent is
        // fetched asynchronously and launched only when that fetch succeeds.
        signInToGooglePlayGamesAndExecute(new Runnable() {
            @Override
            public void run() {
                PlayGames
                        .getAchievementsClient(GameActivity.this)
                        .getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                startActivityForResult(intent, 1122);
                            }
                        });
            }
        }, true);
    }
    /**
     * Filled asynchronously after each successful authenticated action, and reset to null when the
     * player-id fetch fails.
     */
    private String _currentPlayerId = null;

    @Override
    public String getOmniataUserId() {
        // Uses the Play Games player id only while the last check found the player signed in and
        // an id was fetched; otherwise it falls back to the base class's device id.
        if (_hasPlayGamesSigned && _currentPlayerId != null) { return _currentPlayerId; }
        return getUniqueDeviceIDStatic();
    }
    @Override
    public String getAdvertisingId() {

        // getAdvertisingIdInfo is a blocking call. The method returns "" when it fails or Play
        // services is missing, null when no info comes back, and the id otherwise.
        AdvertisingIdClient.Info idInfo;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            return "";
        }
        String advId ;
        if (idInfo != null) {
            advId = idInfo.getId();
        } else {
            advId = null;
        }
        return advId;
    }


    @Override
    protected void trackEvent(String category, String action) {
        // Each event goes to both GameTracking and AppsFlyer, while level ends go only to
        // GameTracking.
        GameTracking.trackEvent(category, action);
        GameTracking.trackEventAppsFlyer(this, category, action);
    }

    @Override
    protected void trackLevelEnd(String levelName, int score, boolean passed) {
        GameTracking.trackLevelEnd(levelName, score, passed);
    }

    public void registerGCMID(String s) {
        Log.d(TAG, "GCM Registration ID: " + s);
        // Null or empty ids are logged but not passed to native code.
        if(s != null && !s.isEmpty()) { nativeRegisterPushNotificationId(s); }
    }
    /**************************************
     * BEGIN GOOGLE PLAY GAME SERVICE REGION
     * *************************************
     */
    private boolean _hasPlayGamesSigned = false;
    private boolean mResolvingError = false;
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    private static final String DIALOG_ERROR = "dialog_error";
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private void signInToPlayGamesSilently() {
        // Passing false means this never prompts. The action fetches the current player and only
        // logs success, and the helper then refreshes the cached player id.
        this.signInToGooglePlayGamesAndExecute(new Runnable() {
            @Override
            public void run() {
                PlayGames.getPlayersClient(GameActivity.this).getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
                    @Override
                    public void onComplete(@NonNull Task<Player> getPlayerIdTask) {
                        if (getPlayerIdTask.isSuccessful()) {
                            Log.d("GameActivity", "getPlayerIdTask.isSuccessful()");
                            Log.d("GameActivity", "isAuthenticated");
                        }
                    }
                });
            }
        }, false);
    }
    private void signInToGooglePlayGamesAndExecute(final Runnable runnableWhenSignedSuccessfully, final boolean signInWhenSignedOut) {
        // With no validated internet connection, it returns without calling back and without
        // trying any sign-in.
        if (! this.hasInternetConnection()) { return; }
        final GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(this);
        gamesSignInClient.isAuthenticated().addOnCompleteListener(new OnCompleteListener<AuthenticationResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthenticationResult> isAuthenticatedTask) {
                // A failed isAuthenticated task counts as signed out, so getResult() is only read
                // after isSuccessful() is true.
                _hasPlayGamesSigned = isAuthenticatedTask.isSuccessful() &&  isAuthenticatedTask.getResult().isAuthenticated();
                if (_hasPlayGamesSigned) {
                    Log.d("GameActivity", "isAuthenticated");
                    if (runnableWhenSignedSuccessfully != null) {
                        // The action runs inside the completion listener, after the check. The
                        // player id is requested only after that, so callers get the result
                        // asynchronously.
                        runnableWhenSignedSuccessfully.run();
                        PlayGames.getPlayersClient(GameActivity.this).getCurrentPlayerId().addOnCompleteListener(new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> getPlayerIdTask) {
                                _currentPlayerId = null;
                                if (getPlayerIdTask.isSuccessful()) { _currentPlayerId = getPlayerIdTask.getResult(); }
                            }
                        });
                    }
                } else if (signInWhenSignedOut) {
                    Log.d("GameActivity", "signIn");
                    // Starts the interactive sign-in, which the silent check never does. The pending
                    // action is not run when it completes.
                    gamesSignInClient.signIn();
                }
            }
        });
    }
    private boolean hasInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) { return false; }
        Network network = cm.getActiveNetwork();
        if (network == null) { return false; }
        NetworkCapabilities activeNetwork = cm.getNetworkCapabilities(network);
        // Requires both INTERNET and VALIDATED, so a connected network that the system has not
        // validated, such as one behind a sign-in page, counts as offline.
        return activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }
    /****************************************
     * END GOOGLE PLAY GAME SERVICE REGION
     ****************************************/
}
