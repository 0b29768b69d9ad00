// Stand-in for Play Games Services v2, a sign-in service that can't be had here: a plain local
// version with only the members this game calls.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GamesSignInClient {

    GamesSignInClient() {
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.player != null));
    }

    /** Signs a local player in, as a user finishing the sign-in screen would. */
    public Task<AuthenticationResult> signIn() {
        if (PlayGames.player == null) {
            // Unlike the real client, this never fails, and a fresh session gets a random id.
            PlayGames.player = new Player(UUID.randomUUID().toString());
            Log.d("PlayGames", "signed in player " + PlayGames.player.getPlayerId());
        }
        return isAuthenticated();
    }
}
