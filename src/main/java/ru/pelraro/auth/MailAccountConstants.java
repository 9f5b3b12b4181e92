package ru.pelraro.auth;

import android.text.TextUtils;

/**
 * Formats of values the account keeps in the account manager.
 */
public final class MailAccountConstants {

    /**
     * Separates the link token from the letter token in a stored security token pair.
     */
    public static final String TOKEN_PAIR_SEPARATOR = ":";

    private MailAccountConstants() {
    }

    /**
     * One stored value for a security token pair: "link:letter"; a missing token is stored empty.
     */
    public static String combineTokens(String linkToken, String letterToken) {
        return (TextUtils.isEmpty(linkToken) ? "" : linkToken) + TOKEN_PAIR_SEPARATOR
                + (TextUtils.isEmpty(letterToken) ? "" : letterToken);
    }
}
