// Stand-in for Crashlytics Answers, an analytics service that can't be had here: it logs each
// event it is given, with only the members this game calls.
package com.crashlytics.android.answers;

public class LevelEndEvent {

    String levelName;
    Number score;
    boolean success;

    public LevelEndEvent putLevelName(String levelName) {
        this.levelName = levelName;
        return this;
    }

    public LevelEndEvent putScore(Number score) {
        this.score = score;
        return this;
    }

    public LevelEndEvent putSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
