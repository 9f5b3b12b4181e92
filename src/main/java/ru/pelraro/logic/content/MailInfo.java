/*
 * An address plus a display name, made either from a contact or by parsing an RFC 822 string. When
 * parsed, the name falls back to the address.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public class MailInfo {

    private final String address;
    private final String displayName;

    private MailInfo(String address, String displayName) {
        this.address = address;
        this.displayName = displayName;
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static MailInfo fromContact(MetaContact metaContact) {
        return new MailInfo(metaContact.getEmail(), metaContact.getName());
    }

    /**
     * Only the first token is used, so any further recipients in a comma-separated string are
     * dropped.
     */
    public static MailInfo fromString(String str) {
        Rfc822Token rfc822Token = parseToken(str);
        return new MailInfo(rfc822Token.getAddress(), getNameOrAddress(rfc822Token));
    }

    private static String getNameOrAddress(Rfc822Token rfc822Token) {
        String name = rfc822Token.getName();
        // A null or empty name gives the address instead. A token with only an address thus shows
        // the address as its name.
        return TextUtils.isEmpty(name) ? rfc822Token.getAddress() : name;
    }

    /**
     * Returns a token built from nulls instead of null for null, empty or untokenizable input, so
     * fromString can always call its getters.
     */
    private static Rfc822Token parseToken(String email) {
        if (!TextUtils.isEmpty(email)) {
            Rfc822Token[] rfc822Tokens = Rfc822Tokenizer.tokenize(email);
            if (rfc822Tokens.length > 0) {
                return rfc822Tokens[0];
            }
        }

        return new Rfc822Token(null, null, null);
    }
}
