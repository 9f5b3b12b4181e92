package ru.pelraro.registration;

/**
 * The registration flow an account was registered through, as reported to analytics.
 */
public enum RegFlowAnalytics {
    PHONE,
    VKCONNECT
}
