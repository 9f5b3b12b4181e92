/*
 * Callbacks the render bridge delivers about height, loading and quote state.
 */
package ru.pelraro.js.bridge;

public interface MessageRenderStatusListener {
    void updateHeight(int height);

    void onMessageLoaded(int height);

    void onDomContentLoaded();

    void onHeightComputationStarted();

    void setQuotesExpanded(boolean isExpanded);
}
