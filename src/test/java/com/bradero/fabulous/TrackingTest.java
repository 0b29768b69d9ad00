/*
 * Checks how tracking calls split by destination. The exact lists show that only the level start
 * and the level end reach the Answers log, while AppsFlyer gets every trackEvent in call order and
 * never the level end.
 */
package com.bradero.fabulous;

import static org.junit.Assert.assertEquals;

import com.bradero.lib.GF2BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The engine's tracking calls reach Answers and AppsFlyer through GameTracking. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    @Test
    public void levelEventsReachAnswersAndEveryEventReachesAppsFlyer() {
        Game.launch();
        GF2BaseActivity.trackEventStatic("levelStart", "1-1");
        // A name that only looks like a level event still does not reach Answers.
        GF2BaseActivity.trackEventStatic("AFEventLevelAchieved", "1-2");
        GF2BaseActivity.trackEventStatic("shop_open", "coins");
        GF2BaseActivity.trackLevelEndStatic("1-1", 1200, true);

        assertEquals(Arrays.asList("level start: 1-1", "level end: 1-1, score 1200, success true"), Game.log("Answers"));
        assertEquals(Arrays.asList("AppsFlyer event: levelStart", "AppsFlyer event: AFEventLevelAchieved",
                "AppsFlyer event: shop_open"), Game.log("AppsFlyer"));
    }
}
