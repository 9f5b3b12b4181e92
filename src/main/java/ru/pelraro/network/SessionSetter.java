/*
 * Pairs adding session parameters to a URL with applying the session to a NetworkService.
 */
package ru.pelraro.network;

import android.net.Uri;

import ru.pelraro.network.service.NetworkService;

public interface SessionSetter {
    void appendSessionParams(Uri.Builder urlBuilder);
    void applySession(NetworkService service);
}
