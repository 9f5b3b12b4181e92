package ru.pelraro.ui.auth;

/**
 * Reports analytics events by integer code, and reports screen views.
 */
public interface AnalyticsDelegate {
    void reportEvent(int paramInt);

    void reportScreenView();
}
