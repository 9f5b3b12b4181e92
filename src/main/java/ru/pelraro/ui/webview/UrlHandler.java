/*
 * Pairs a check for whether a URL is supported with the action that processes it.
 */
package ru.pelraro.ui.webview;

public interface UrlHandler {

    boolean canHandleUrl(String url);

    void handleUrl(String url);
}
