/*
 * Splits a raw address header into its email addresses and a display name using the RFC 822
 * tokenizer. The first token supplies the name, and every token's address is kept in order.
 */
package ru.pelraro.logic.content;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

@SuppressWarnings("unused")
public class ParsedAddress implements Serializable {

    final List<String> mEmails;
    final String mName;
    final String mAddressConcise;
    public ParsedAddress(String content) {
        // Null becomes an empty string, so the tokenizer and the fallback name never see null.
        if(TextUtils.isEmpty(content)) {
            content = "";
        }

        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(content);
        if (tokens.length == 0) {
            // When nothing tokenizes, the raw content becomes the name, so an unparseable string
            // is still shown.
            mName = content;
        } else {
            String name = tokens[0].getName();
            mName = name == null ? "" : name;
        }

        mEmails = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        // For each token the name is preferred in the concise form, with the email as a fallback.
        // For example, "Ann <a@x>, b@y" yields "Ann, b@y".
        for (Rfc822Token token : tokens) {
            String name = token.getName();
            String email = token.getAddress();

            mEmails.add(email);
            if (!TextUtils.isEmpty(name)) {
                names.add(name);
            } else if (!TextUtils.isEmpty(email)) {
                names.add(email);
            }
        }
        mAddressConcise = TextUtils.join(", ", names);
    }

    /**
     * Returns the first address, or "" when the header yielded none.
     */
    public String getEmail() {
        final List<String> emails = getEmails();
        return emails.isEmpty() ? "" : emails.get(0);
    }

    public List<String> getEmails() {
        return mEmails;
    }

    public String getName() {
        return mName;
    }
}
