/*
 * Wraps an analytics label string that toString returns unchanged. Subclasses tag the kind of
 * plate event, and the two store subclasses fix their label in the constructor instead of taking
 * one.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

public abstract class PlateAnalytics {
    private final String value;

    public PlateAnalytics(String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return value;
    }

    public static class Default extends PlateAnalytics {

        public Default(String value) {
            super(value);
        }
    }

    public static class Feedback extends PlateAnalytics {

        public Feedback(String value) {
            super(value);
        }
    }

    public static class Rating extends PlateAnalytics {

        public Rating(String value) {
            super(value);
        }
    }

    /**
     * The label is fixed, so every instance prints the same string; OpenRuStore below works the
     * same way.
     */
    public static class OpenMarket extends PlateAnalytics {

        public OpenMarket() {
            super("RateInGooglePlay");
        }
    }

    public static class OpenRuStore extends PlateAnalytics {

        public OpenRuStore() {
            super("RateInRuStore");
        }
    }
}
