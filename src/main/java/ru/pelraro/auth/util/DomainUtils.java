/*
 * Static string helpers for email logins and URLs: they split at the first '@' or '#' and classify
 * a login's domain against a fixed allow-list and a few named domains. Every domain comparison is
 * exact and case-sensitive. The checks built on extractDomain throw IllegalArgumentException for a
 * login without a usable '@'. The checks built on getDomain just compare an empty string and
 * return false.
 */
package ru.pelraro.auth.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Util to work with domains
 */
public class DomainUtils {

    /**
     * Exact-match set used by isAllowedDomain; a subdomain of a listed entry matches only if it is
     * listed itself.
     */
    private static final Set<String> allowedDomains = new HashSet<String>() {
        {
            addAll(Arrays.asList(
                    new String[]{
                            "pelraro.ru",
                            "corp.pelraro.ru",
                            "bk.ru",
                            "list.ru",
                            "inbox.ru",
                            "mail.ua",
                            "internet.ru",
                            "vk.team",
                            "mini-mail.ru",
                            "xmail.ru",
                    }
            ));
        }
    };

    public static String extractDomain(String account) {
        String domain = getDomain(account);
        if (TextUtils.isEmpty(domain)) {
            throw new IllegalArgumentException("can't extract domain from account " + account);
        }
        return domain;
    }

    /**
     * Splits at the first '@', and an '@' at index 0 counts as absent. Example: "a@b@c" gives
     * "b@c".
     */
    public static String getDomain(String email) {
        int delimiter = email.indexOf("@");
        if (delimiter > 0) {
            return email.substring(delimiter + 1);
        } else {
            return "";
        }
    }

    /**
     * Same rule as getDomain with '#': "#x" gives "" and "u#x" gives "x".
     */
    public static String getFragment(String url) {
        int delimiter = url.indexOf("#");
        if (delimiter > 0) {
            return url.substring(delimiter + 1);
        } else {
            return "";
        }
    }

    /**
     * Returns the input unchanged when no '@' follows the first character.
     */
    public static String getLocalPart(String url) {
        int position = url.indexOf("@");
        if (position > 0) {
            return url.substring(0, position);
        }
        return url;
    }

    /**
     * Replaces every occurrence anywhere in the string, not only in the domain part.
     */
    public static String replaceGmailDomain(String login) {
        return login.replace("gmail.com", "xmail.ru");
    }

    public static boolean isCorpOrTeamDomain(String login) {
        final String domain = extractDomain(login);
        return TextUtils.equals(domain, "corp.pelraro.ru")
                || TextUtils.equals(domain, "vk.team");
    }

    public static boolean isAllowedDomain(String login) {
        final String domain = extractDomain(login);
        return allowedDomains.contains(domain);
    }

    /**
     * Uses getDomain, so a login without '@' returns false instead of throwing.
     */
    public static boolean isMyComDomain(String login) {
        return getDomain(login).equals("my.com");
    }

    public static boolean isVkComDomain(String login) {
        return getDomain(login).equals("vk.com");
    }

    public static boolean isXmailDomain(String login) {
        return TextUtils.equals(extractDomain(login), "xmail.ru");
    }

    /**
     * A null input is returned as null, and a '#' at index 0 leaves the string unchanged.
     */
    public static String stripFragment(String fullUrl) {
        if (fullUrl != null) {
            final int hashIndex = fullUrl.indexOf("#");
            if (hashIndex > 0) {
                fullUrl = fullUrl.substring(0, hashIndex);
            }
        }
        return fullUrl;
    }
}
