/*
 * Gives an Omicron client its starting settings: the https endpoint parts, an empty interceptor
 * list, FakeAnalyticsHandler, a one-day cache lifetime, zero sampling and default update
 * behaviour.
 */
package ru.pelraro.omicron;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OmicronConfig {

    /**
     * One day is 24 × 60 = 1440 minutes, which fits in an int.
     */
    private static final int defaultTtlMinutes = (int) TimeUnit.DAYS.toMinutes(1);

    public static final class Builder {
        private String scheme = "https";
        private String host = "omicron.example";
        private String path = "api/v1/omicron/get";
        /**
         * Four is only the starting capacity, and the list grows past it.
         */
        private List interceptors = new ArrayList(4);
        private AnalyticsHandler analyticsHandler = new FakeAnalyticsHandler();
        private int cacheTtlMinutes = defaultTtlMinutes;
        private float samplingRate = 0f;
        private UpdateBehaviour updateBehaviour = UpdateBehaviour.DEFAULT;
    }

    private static class FakeAnalyticsHandler extends DefaultAnalyticsHandler {
    }

}
