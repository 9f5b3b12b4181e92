/*
 * Holds the three choices of a HostProvider.Configuration as values fixed at construction, so a
 * configuration never changes once built.
 */
package ru.pelraro.network;

/**
 * A fixed {@link HostProvider.Configuration}.
 */
public class HostProviderConfiguration implements HostProvider.Configuration {

    private final boolean needSign;
    private final boolean needUserAgent;
    private final boolean needPlatformParams;

    /**
     * Arguments go in the order sign, user agent, platform params; all three are booleans, so
     * swapped arguments still compile.
     */
    public HostProviderConfiguration(boolean needSign, boolean needUserAgent, boolean needPlatformParams) {
        this.needSign = needSign;
        this.needUserAgent = needUserAgent;
        this.needPlatformParams = needPlatformParams;
    }

    @Override
    public boolean needSign() {
        return needSign;
    }

    @Override
    public boolean needUserAgent() {
        return needUserAgent;
    }

    @Override
    public boolean needPlatformParams() {
        return needPlatformParams;
    }
}
