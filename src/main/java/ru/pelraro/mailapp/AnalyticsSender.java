package ru.pelraro.mailapp;

/**
 * Reports problems met while reading the remote configuration, one call per rejected value.
 */
public interface AnalyticsSender {

    void sendConfigPatternSyntaxError(String configProperty, String pattern, String errorDetail);

    void sendParsingConfigError(String fileName, String errorMessage, String url);
}
