/*
 * Tests the Play Games link, push ids and the companion launch through the static entry points the
 * engine calls. Sign-in starts only on demand, from an unlock while signed out, never from launch
 * or resume. Until a player is signed in, the user id is the device's ANDROID_ID, and afterwards
 * it is the Play Games player id.
 */
package com.bradero.fabulous;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.bradero.lib.GF2BaseActivity;
import com.google.android.gms.games.PlayGames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

/** Play Games, the push id and the companion app. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    @Test
    public void offlineNoSignInStartsAndTheUserIdIsTheDeviceId() {
        // Offline and started without launch, so device is set with no network capabilities.
        Game.device(0x20000, false);
        Game.start();
        assertFalse(Game.log("GameActivity").contains("signIn"));
        GF2BaseActivity.unlockAchievementStatic("ach_first_win");
        Game.idle();
        // An unlock while offline reaches neither sign-in nor Play Games.
        assertTrue(Game.log("PlayGames").isEmpty());
        assertEquals(Game.ANDROID_ID, GF2BaseActivity.getOmniataUserIdStatic());
    }

    @Test
    public void signedOutAnAchievementStartsTheSignInAndSignedInUnlocksAndOpensAchievements() {
        ActivityController<GameActivity> game = Game.launch();
        // Pausing and resuming must not start a sign-in either.
        GameActivity activity = game.pause().resume().get();
        Game.idle();
        assertFalse(Game.log("GameActivity").contains("signIn"));
        GF2BaseActivity.unlockAchievementStatic("ach_first_win");
        Game.idle();
        assertTrue(Game.log("GameActivity").contains("signIn"));

        // From here the player counts as signed in: this unlock is sent to Play Games and the
        // achievements screen opens.
        GF2BaseActivity.unlockAchievementStatic("ach_first_win");
        GF2BaseActivity.openAchievementsUIStatic();
        Game.idle();
        assertTrue(Game.log("PlayGames").contains("unlock ach_first_win"));
        ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1122, achievements.requestCode);
        assertEquals(PlayGames.getAchievementsClient(activity).getAchievementsIntent().getResult().getAction(),
                achievements.intent.getAction());
        assertEquals(PlayGames.getPlayersClient(activity).getCurrentPlayerId().getResult(),
                GF2BaseActivity.getOmniataUserIdStatic());
    }

    @Test
    public void onlyNonEmptyPushIdsReachTheEngine() {
        GameActivity activity = Game.launch().get();
        activity.registerGCMID(null);
        activity.registerGCMID("");
        activity.registerGCMID("push-7");
        // Only one registration is logged: null and the empty string are both dropped before the
        // engine.
        assertEquals(1, Game.engine().stream().filter(call -> call.startsWith("nativeRegisterPushNotificationId")).count());
        assertTrue(Game.engine().contains("nativeRegisterPushNotificationId(push-7)"));
    }

    @Test
    public void companionAppOpensOnlyWhenInstalled() {
        GameActivity activity = Game.launch().get();
        // With no companion activity installed, the static call reports false.
        assertFalse(GameActivity.tryOpenGHOSApp());

        ComponentName companion = new ComponentName("com.bradero.gca", "com.bradero.gca.MainActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(companion);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registered as a launcher activity of the companion package, which is what the call then
        // finds and starts.
        packages.addIntentFilterForActivity(companion, launcher);

        assertTrue(GameActivity.tryOpenGHOSApp());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(companion, started.getComponent());
        // NEW_TASK must be set on the intent; the bit test passes for any flags that include it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
