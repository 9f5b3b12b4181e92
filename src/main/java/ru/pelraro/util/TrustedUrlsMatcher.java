/*
 * Matches a URL against the named regular expressions in the app configuration and returns the
 * name of the first pattern that matches the whole URL. The configuration is read once, in the
 * constructor. Any later change in the repository is therefore not seen by this instance.
 */
package ru.pelraro.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.regex.Pattern;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.utils.Locator;

public class TrustedUrlsMatcher {

    private Configuration configuration;

    public TrustedUrlsMatcher(Context context) {
        configuration = Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
    }

    /**
     * Patterns must match the entire URL, not just part of it. If several patterns match, the
     * map's iteration order decides which key is returned. Returns null for an empty URL or when
     * nothing matches.
     */
    public String matchFilteredEmailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (Map.Entry<String, Pattern> trustedUrlEntry : configuration.getFilteredEmailUrls().entrySet()) {
            if (trustedUrlEntry.getValue().matcher(url).matches()) {
                return trustedUrlEntry.getKey();
            }
        }
        return null;
    }

    /**
     * Works like matchFilteredEmailUrl, but checks the trusted-URL patterns instead.
     */
    public String matchTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (Map.Entry<String, Pattern> trustedUrlEntry : configuration.getTrustedUrls().entrySet()) {
            if (trustedUrlEntry.getValue().matcher(url).matches()) {
                return trustedUrlEntry.getKey();
            }
        }
        return null;
    }

}
