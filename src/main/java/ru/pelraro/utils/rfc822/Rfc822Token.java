/*
 * Holds one address as name, address and comment, compares and hashes all three null-safely, and
 * renders them in RFC 822 style: the name, quoted and escaped unless it is plain letters, digits
 * and spaces, then the comment in escaped parentheses, then the address in angle brackets. getName
 * and getDisplayText pass the name through StringEscapeUtils rather than returning it raw.
 */
package ru.pelraro.utils.rfc822;

import android.text.TextUtils;

import ru.pelraro.utils.StringEscapeUtils;

public class Rfc822Token {
    private String name;
    private String address;
    private String comment;

    public Rfc822Token(String name, String address, String comment) {
        this.name = name;
        this.address = address;
        this.comment = comment;
    }

    /**
     * Backslash-escapes both parentheses and the backslash so the comment cannot close its
     * parentheses early: a(b) becomes a\(b\).
     */
    public static String escapeParentheses(String comment) {
        int length = comment.length();

        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            char c = comment.charAt(i);

            if (c == '(' || c == ')' || c == '\\') {
                sb.append('\\');
            }

            sb.append(c);
        }

        return sb.toString();
    }

    public static String escapeQuotes(String name) {
        int length = name.length();

        StringBuilder sb = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);

            if (c == '\\' || c == '"') {
                sb.append('\\');
            }

            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Only ASCII letters, digits and spaces count as safe; any other character wraps the whole
     * escaped name in quotes, so Smith, John becomes "Smith, John", and an empty name is returned
     * unchanged.
     */
    public static String quoteIfNeeded(String name) {
        int length = name.length();
        for (int i = 0; i < length; i++) {
            char c = name.charAt(i);

            if ((c >= 'A' && c <= 'Z')
                    || (c >= 'a' && c <= 'z') || c == ' '
                    || (c >= '0' && c <= '9')) {
                continue;
            } else {
                return '"' + escapeQuotes(name) + '"';
            }
        }

        return name;
    }

    private static boolean equalsNullSafe(String a, String b) {
        if (a == null) {
            return b == null;
        } else {
            return a.equals(b);
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Compares the raw fields, not the HTML-escaped getName value, and agrees with hashCode, which
     * uses the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Rfc822Token) {
            Rfc822Token rfc822Token = (Rfc822Token) o;

            return equalsNullSafe(name, rfc822Token.name) &&
                equalsNullSafe(address, rfc822Token.address) &&
                equalsNullSafe(comment, rfc822Token.comment);
        } else {
            return false;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return StringEscapeUtils.escapeHtml(name);
    }

    /**
     * Falls back from name to address to toString, with empty strings counting as absent, so a
     * token holding only a comment shows as its parenthesized comment followed by a space.
     */
    public String getDisplayText() {
        if (!TextUtils.isEmpty(name)) {
            return StringEscapeUtils.unescapeSlashAndQuote(getName());
        } else if (!TextUtils.isEmpty(address)) {
            return address;
        } else {
            return toString();
        }
    }

    /**
     * Null fields are skipped, and because equal tokens have nulls in the same places, they still
     * hash alike.
     */
    @Override
    public int hashCode() {
        int hash = 17;

        if (name != null) {
            hash = 31 * hash + name.hashCode();
        }

        if (address != null) {
            hash = 31 * hash + address.hashCode();
        }

        if (comment != null) {
            hash = 31 * hash + comment.hashCode();
        }

        return hash;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (name != null && name.length() != 0) {
            sb.append(quoteIfNeeded(name));
            sb.append(' ');
        }

        if (comment != null && comment.length() != 0) {
            sb.append('(');
            sb.append(escapeParentheses(comment));
            sb.append(") ");
        }

        if (address != null && address.length() != 0) {
            sb.append('<');
            sb.append(address);
            sb.append('>');
        }

        return sb.toString();
    }
}
