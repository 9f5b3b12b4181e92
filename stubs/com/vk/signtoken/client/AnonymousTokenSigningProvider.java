/* Stand-in for the maker's token-signing client (not served by any registry here): the signing app it would ask over IPC is not present, so no token is ever signed. */
package com.vk.signtoken.client;

import android.content.ComponentName;

public class AnonymousTokenSigningProvider {

    /**
     * Asks the signing service at the component to sign an anonymous token valid between the two
     * times (seconds); returns the signed token, or null when it could not be signed.
     */
    public String signToken(ComponentName component, long validFrom, long validUntil) {
        return null;
    }
}
