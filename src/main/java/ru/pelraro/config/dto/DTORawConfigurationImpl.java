/*
 * Immutable pair of a possibly null parsed configuration and a raw string. The one-argument
 * constructor leaves the parsed part null, so callers of getConfig must handle null.
 */
package ru.pelraro.config.dto;

import androidx.annotation.Nullable;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTORawConfigurationImpl implements DTORawConfiguration {
    @Nullable
    private final DTOConfiguration mConfiguration;
    private final String mRawConfiguration;

    public DTORawConfigurationImpl(@Nullable DTOConfiguration configuration, String rawConfiguration) {
        mConfiguration = configuration;
        mRawConfiguration = rawConfiguration;
    }

    /**
     * Used when only the raw text is available; getConfig then returns null.
     */
    public DTORawConfigurationImpl(String rawConfiguration) {
        mConfiguration = null;
        mRawConfiguration = rawConfiguration;
    }

    @Nullable
    @Override
    public DTOConfiguration getConfig() {
        return mConfiguration;
    }

    @Override
    public String getRawConfig() {
        return mRawConfiguration;
    }
}
