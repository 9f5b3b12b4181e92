package ru.pelraro.ui.presentation;

/**
 * Contract with {@link ru.pelraro.ui.presentation.Plate} that drives its state according to
 * events occured in mail app.
 */
public interface EventsAcceptor {

    /**
     * Each name is also part of the storage key for a counter rule, so renaming a constant orphans
     * its stored counts.
     */
    enum Event {
        LAUNCH,
        CALENDAR_DAY,
        USAGE_DAY,
        IMPRESSION,
        ABANDONED,
        POSTPONED,
        ACTION,
    }

    void accept(Event event);
}
