/*
 * Event logger that discards everything: both logEvent overloads do nothing and the constructor
 * ignores its context, so it can be passed wherever a StubRadarEventLogger is expected.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.Map;

import ru.pelraro.analytics.StubRadarEventLogger;

public class ItaliaOnlineAnalyticsLogger extends StubRadarEventLogger {

    public ItaliaOnlineAnalyticsLogger(Context context) {
    }

    @Override
    public void logEvent(String id, Map<String, String> attributes) {
        // no op
    }

    @Override
    public void logEvent(String id, Map<String, String> attributes, Map<String, String> sensitiveParams) {
        // no op
    }
}
