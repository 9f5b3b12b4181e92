/*
 * Parses a mailto URI into to, cc, bcc, subject and body values, kept in one map under lowercased
 * query names. parse must run before the getters, which return null for a missing part. Address
 * text before the query is merged into "to" along with any "to" query value.
 */
package ru.pelraro.logic.share.impl;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class MailToParser  {

    private final HashMap params;

    public MailToParser() {
        this.params = new HashMap();
    }

    public String getBcc() {
        return (String) this.params.get("bcc");
    }

    public String getBody() {
        return (String) this.params.get("body");
    }

    public String getCc() {
        return (String) this.params.get("cc");
    }

    public String getSubject() {
        return (String) this.params.get("subject");
    }

    public String getTo() {
        return (String) this.params.get("to");
    }

    private void addToRecipient(String addresses) {
        if (!TextUtils.isEmpty(addresses)) {
            String to = this.getTo();
            if (!TextUtils.isEmpty(to)) {
                addresses = addresses + "," + to;
            }
            this.params.put("to", Uri.decode(addresses));
        }
    }

    private void parseQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            // Pairs with no "=" or an empty value are dropped, because split drops trailing empty
            // strings. A value keeps text only up to a further "=", and a repeated key keeps the
            // last value. For example, "subject=Hi&body=a=b" gives subject "Hi" and body "a".
            String[] params = query.split("&");
            int paramsCount = params.length;
            for (int i = 0; i < paramsCount; ++i) {
                String param = params[i];
                String[] pair = param.split("=");
                if (pair.length > 1) {
                    String key = Uri.decode(pair[0]).toLowerCase();
                    String value = pair.length > 1 ? Uri.decode(pair[1]) : null;
                    this.params.put(key, value);
                }
            }
        }
    }

    public void parse(Uri uri) {
        // Skips the "mailto:" prefix
        String schemeSpecific = uri.toString().substring(7);
        if (!TextUtils.isEmpty(schemeSpecific)) {
            if (uri.isOpaque()) {
                String[] parts = schemeSpecific.split("\\?");
                int partsCount = parts.length;
                if (partsCount > 1) {
                    this.parseQuery(parts[1]);
                }

                if (partsCount > 0) {
                    this.addToRecipient(parts[0]);
                }
            } else {
                // A hierarchical remainder starts with "/", so it is parsed as its own URI to read
                // query and path.
                Uri parsedUri = Uri.parse(schemeSpecific);
                this.parseQuery(parsedUri.getQuery());
                this.addToRecipient(parsedUri.getPath());
            }
        }
    }
}
