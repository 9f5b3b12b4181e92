/*
 * Holds the WebView logging settings: an on/off flag, a regex for log tags and a list of AMP
 * fallback log tags. All are fixed at construction, and the tag list is stored and returned as the
 * same reference. equals and hashCode compare the regex by its source text, because Pattern itself
 * only has identity equality, so two configs built from the same settings compare equal.
 */
package ru.pelraro.config;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.portal.app.adapter.web.config.WebViewEventsConfig;

public class MailWebViewEventsConfig implements WebViewEventsConfig {

    private final boolean mWebViewLoggingEnabled;
    private final Pattern mWebViewLogTagRegex;
    private final List<String> mAmpFallbackLogTags;

    public MailWebViewEventsConfig(
        final boolean webViewLoggingEnabled,
        final Pattern webViewLogTagRegex,
        final List<String> ampFallbackLogTags
    ) {
        mWebViewLoggingEnabled = webViewLoggingEnabled;
        mWebViewLogTagRegex = webViewLogTagRegex;
        mAmpFallbackLogTags = ampFallbackLogTags;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MailWebViewEventsConfig that = (MailWebViewEventsConfig) o;
        // The regex is compared by pattern string only; its flags are ignored, unlike in
        // MetaThreadsStatus, so patterns differing only in flags count as equal.
        return mWebViewLoggingEnabled == that.mWebViewLoggingEnabled &&
            Objects.equals(mWebViewLogTagRegex.pattern(), that.mWebViewLogTagRegex.pattern()) &&
            Objects.equals(mAmpFallbackLogTags, that.mAmpFallbackLogTags);
    }

    public List<String> getAmpFallbackLogTags() {
        return mAmpFallbackLogTags;
    }

    @NotNull
    public String getJSWebViewInterfaceClassName() {
        // A fixed interface name, independent of any constructor argument.
        return "MailRuWebviewInterface";
    }

    @NotNull
    @Override
    public Pattern getWebViewLogTagRegex() {
        return mWebViewLogTagRegex;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mWebViewLoggingEnabled, mWebViewLogTagRegex.pattern(), mAmpFallbackLogTags);
    }

    @Override
    public boolean isWebViewLoggingEnabled() {
        return mWebViewLoggingEnabled;
    }

    @NotNull
    @Override
    public String toString() {
        // The Pattern prints its source text, and the tag list is copied to an array so
        // Arrays.toString formats it in brackets.
        return "WebViewEventsConfig{" +
            "mWebViewLoggingEnabled=" + mWebViewLoggingEnabled +
            ", mWebViewLogTagRegex=" + mWebViewLogTagRegex +
            ", mAmpFallbackLogTags=" + Arrays.toString(mAmpFallbackLogTags.toArray(new String[0])) +
            '}';
    }

}
