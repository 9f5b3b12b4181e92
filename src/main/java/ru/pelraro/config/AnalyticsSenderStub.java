package ru.pelraro.config;

import ru.pelraro.mailapp.AnalyticsSender;

/**
 * A sender that drops every report; for parsing configuration outside the app's analytics (such
 * as reading the translations file).
 */
public class AnalyticsSenderStub implements AnalyticsSender {

    @Override
    public void sendConfigPatternSyntaxError(String configProperty, String pattern, String errorDetail) {
    }

    @Override
    public void sendParsingConfigError(String fileName, String errorMessage, String url) {
    }
}
