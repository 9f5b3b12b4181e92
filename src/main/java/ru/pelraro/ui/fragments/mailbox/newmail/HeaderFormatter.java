/*
 * Formats quote-header parts for one of two targets. A plain EditText gets text unchanged with
 * "\n" breaks. An HTML view gets escaped text, "<br/>" breaks and addresses turned into mailto
 * links. HTML_VIEW splits the raw address list into RFC 822 tokens, formats each one and joins
 * them with ", ".
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public enum HeaderFormatter {
    EDIT_TEXT {
        @Override
        public String newLineSequence() {
            return "\n";
        }

        @Override
        public String formatSubject(String subject) {
            return subject;
        }

        @Override
        public String formatAddress(String raw) {
            return raw;
        }
    },
    HTML_VIEW {
        @Override
        public String newLineSequence() {
            return "<br/>";
        }

        @Override
        public String formatSubject(String subject) {
            return escapeHtml(subject);
        }

        @Override
        public String formatAddress(String raw) {
            Rfc822Token[] tokens = tokenizeAddresses(raw);
            // When no tokens are found, the raw text is shown escaped rather than dropped.
            return tokens == null ? escapeHtml(raw) : joinTokens(tokens);
        }

        private String buildMailtoLink(Rfc822Token token) {
            String address = token.getAddress();
            // A token with no address gives "", so a token named Bob with no address renders as
            // "Bob " with no link.
            if (!TextUtils.isEmpty(address)) {
                String escapedAddress = escapeHtml(address);
                return "<a href=\"" + "mailto:" + escapedAddress + "\">" + escapedAddress + "</a>";
            }
            return "";
        }

        // null when the text holds no address tokens
        private Rfc822Token[] tokenizeAddresses(String raw) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(raw);
            return tokens.length > 0 ? tokens : null;
        }

        private String joinTokens(Rfc822Token[] tokens) {
            List<String> formattedAdr = new ArrayList<>();
            for (Rfc822Token token : tokens) {
                formattedAdr.add(formatToken(token));
            }
            return TextUtils.join(", ", formattedAdr);
        }

        private String formatToken(Rfc822Token token) {
            final String name = token.getName();
            // The name is shown only when it differs from the address; otherwise the same text
            // would appear twice in front of the link.
            if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, token.getAddress())) {
                return escapeHtml(name) + " " + buildMailtoLink(token);
            }
            return buildMailtoLink(token);
        }
    };

    private static String encodeHtml(String s) {
        return TextUtils.htmlEncode(s);
    }

    /**
     * TextUtils.htmlEncode turns <, >, &, quotes and apostrophes into entities, so an escaped
     * address can stand inside the quoted href and as link text.
     */
    static String escapeHtml(String s) {
        return encodeHtml(s);
    }

    public abstract String newLineSequence();

    public abstract String formatSubject(String subject);

    public abstract String formatAddress(String address);
}
