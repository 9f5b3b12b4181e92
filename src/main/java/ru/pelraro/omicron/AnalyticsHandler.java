package ru.pelraro.omicron;

/**
 * Receives the analytics of omicron config loads; the builder's default is DefaultAnalyticsHandler.
 */
public interface AnalyticsHandler {
}
