/*
 * Runs GF2BaseActivity's onCreate first, then passes this app's package name to setPackageName, so
 * the base setup exists before that call.
 */
package com.bradero.game;

import android.os.Bundle;

import com.bradero.lib.GF2BaseActivity;

/**
 * The game's own layer over GF2BaseActivity: once the base has set up the engine, it hands the
 * engine the installed APK's path.
 */
public class GameBaseActivity extends GF2BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPackageName(getPackageName());
    }
}
