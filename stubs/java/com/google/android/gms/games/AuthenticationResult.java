// Stand-in for Play Games Services v2, a sign-in service that can't be had here: a plain local
// version with only the members this game calls.
package com.google.android.gms.games;

public class AuthenticationResult {

    private final boolean authenticated;

    AuthenticationResult(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }
}
