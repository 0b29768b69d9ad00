// Stand-in for Play Games Services v2, a sign-in service that can't be had here: a plain local
// version with only the members this game calls.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        if (PlayGames.player == null) {
            return Tasks.forException(new IllegalStateException("Not signed in"));
        }
        return Tasks.forResult(PlayGames.player);
    }

    public Task<String> getCurrentPlayerId() {
        if (PlayGames.player == null) {
            return Tasks.forException(new IllegalStateException("Not signed in"));
        }
        return Tasks.forResult(PlayGames.player.getPlayerId());
    }
}
