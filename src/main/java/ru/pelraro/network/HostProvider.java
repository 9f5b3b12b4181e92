package ru.pelraro.network;

import android.net.Uri;

/**
 * Where a server request goes: the base url, the platform params every request carries, the
 * signature and the user agent.
 */
public interface HostProvider {

    Uri.Builder getUrlBuilder();

    void getPlatformSpecificParams(Uri.Builder urlBuilder);

    void sign(Uri.Builder urlBuilder, SignCreator signCreator);

    String getUserAgent();

    /**
     * Makes the signature of a request.
     */
    interface SignCreator {
        String create();
    }

    /**
     * Which of the signature, the user agent and the platform params a provider adds.
     */
    interface Configuration {
        boolean needSign();

        boolean needUserAgent();

        boolean needPlatformParams();
    }
}
