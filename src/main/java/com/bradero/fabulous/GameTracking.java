/*
 * Forwards game events to two analytics services: AppsFlyer, where two known event kinds are
 * renamed to its standard events with a fitting parameter key, and Crashlytics Answers, for level
 * starts and ends. The methods are static and share no state.
 */
package com.bradero.fabulous;

import android.app.Activity;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;

import java.util.HashMap;
import java.util.Map;

class GameTracking {

    /**
     * Names are matched by substring, so any name containing a known marker is renamed; a null
     * eventName throws.
     */
    static void trackEventAppsFlyer(Activity activity, String eventName, String eventValue) {


        Log.d("AppsFlyer", "AppsFlyer event: " + eventName);

        Map<String, Object> eventValues = new HashMap<String, Object>();

        // Map known game event names onto AppsFlyer's standard events
        if (eventName.contains("AFEventLevelAchieved")) {

            eventName = "af_level_achieved";
            // For example, "AFEventLevelAchieved" with value "3" is sent as af_level_achieved with
            // af_level=3.
            eventValues.put("af_level", eventValue);

        } else
        if (eventName.contains("AFEventInitiatedCheckout")) {

            eventName = "af_initiated_checkout";
            eventValues.put("af_content_id", eventValue);

        } else  {

            // Other events keep their name, which also serves as the single parameter key.
            eventValues.put(eventName, eventValue);

        }

        AppsFlyerLib.getInstance().trackEvent(activity, eventName, eventValues);
    }

    static void trackEvent(String eventName, String eventValue) {

        // Only names containing levelStart are logged; all others are dropped.
        if (eventName.contains("levelStart")) {
            Answers.getInstance().logLevelStart(new LevelStartEvent()
                    .putLevelName(eventValue));
        }

    }

    static void trackLevelEnd(String levelName, int score, boolean success) {
        Answers.getInstance().logLevelEnd(new LevelEndEvent()
                .putLevelName(levelName)
                .putScore(score)
                .putSuccess(success));
    }
}
