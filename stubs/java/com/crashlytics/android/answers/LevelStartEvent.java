// Stand-in for Crashlytics Answers, an analytics service that can't be had here: it logs each
// event it is given, with only the members this game calls.
package com.crashlytics.android.answers;

public class LevelStartEvent {

    String levelName;

    public LevelStartEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }
}
