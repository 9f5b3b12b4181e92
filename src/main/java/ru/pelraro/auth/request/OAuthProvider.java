package ru.pelraro.auth.request;

import ru.pelraro.auth.Authenticator;

/**
 * Whose accounts an address belongs to, as the auth server reports it, and the sign-in type the
 * app uses for it.
 */
public enum OAuthProvider {
    MAILRU("mailru", Authenticator.Type.DEFAULT),
    GOOGLE("google", Authenticator.Type.OAUTH),
    OUTLOOK("outlook", Authenticator.Type.OUTLOOK_OAUTH),
    YAHOO("yahoo", Authenticator.Type.YAHOO_OAUTH),
    YANDEX("yandex", Authenticator.Type.YANDEX_OAUTH);

    private final String serverName;
    private final Authenticator.Type type;

    OAuthProvider(String serverName, Authenticator.Type type) {
        this.serverName = serverName;
        this.type = type;
    }

    public Authenticator.Type getType() {
        return type;
    }

    /**
     * An unknown or missing provider name is MAILRU.
     */
    public static OAuthProvider fromServerName(String name) {
        if (name != null) {
            for (OAuthProvider provider : values()) {
                if (provider.serverName.equalsIgnoreCase(name)) {
                    return provider;
                }
            }
        }
        return MAILRU;
    }
}
