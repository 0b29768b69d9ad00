// Stand-in for Play Games Services v2, a sign-in service that can't be had here: a plain local
// version with only the members this game calls.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {

    /** The signed-in player of this app's session, or null while signed out. */
    static Player player;

    private PlayGames() {
    }

    /**
     * The activity is ignored; all clients share the static player.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
