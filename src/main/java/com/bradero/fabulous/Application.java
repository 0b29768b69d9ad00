/*
 * Initializes the Play Games SDK for the whole process before the base application's startup runs.
 */
package com.bradero.fabulous;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.games.PlayGamesSdk;

public class Application extends MultiDexApplication {
    @Override
    public void onCreate() {
        PlayGamesSdk.initialize(this);
        super.onCreate();
    }
}
