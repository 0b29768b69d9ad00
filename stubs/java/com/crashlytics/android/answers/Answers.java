// Stand-in for Crashlytics Answers, an analytics service that can't be had here: it logs each
// event it is given, with only the members this game calls.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logLevelStart(LevelStartEvent event) {
        // Only logs here; the real Answers reports the event to its service.
        Log.d("Answers", "level start: " + event.levelName);
    }

    public void logLevelEnd(LevelEndEvent event) {
        Log.d("Answers", "level end: " + event.levelName + ", score " + event.score + ", success " + event.success);
    }
}
