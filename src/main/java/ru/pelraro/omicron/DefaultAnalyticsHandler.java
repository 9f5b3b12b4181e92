package ru.pelraro.omicron;

/**
 * The analytics handler used when none is given: it reports nothing.
 */
public class DefaultAnalyticsHandler implements AnalyticsHandler {
}
