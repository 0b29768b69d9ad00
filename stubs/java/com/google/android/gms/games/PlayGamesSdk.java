// Stand-in for Play Games Services v2, a sign-in service that can't be had here: a plain local
// version with only the members this game calls.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {

    private PlayGamesSdk() {
    }

    /** Starts the app's Play Games session: nobody is signed in yet. */
    public static void initialize(Context context) {
        PlayGames.player = null;
    }
}
