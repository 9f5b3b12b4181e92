// Stand-in for Google Pay (play-services-wallet): holds the request JSON.
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return json == null ? null : new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
