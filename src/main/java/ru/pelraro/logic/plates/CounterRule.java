/*
 * Counts occurrences of one event in a Period and allows a plate while that count lies between a
 * minimum and a maximum, both inclusive. Building the rule catches up on the count: calendar-day
 * rules add one for each day passed since a stored marker, usage-day rules add one when the day
 * has changed, and launch rules add one per session storage. After that, each matching event
 * passed to accept adds one, stamped with the provider's current time.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.util.Calendar;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

public class CounterRule implements ShowRule, EventsAcceptor {

    private final int mMin;
    private final int mMax;
    private final EventsAcceptor.Event mEvent;
    private final Period mPeriod;
    /**
     * The period's own storage, which also keeps the day markers.
     */
    private PeriodStorage mPeriodStorage;
    /**
     * Keeps the once-per-session launch flag.
     */
    private PeriodStorage mSessionStorage;
    private TimeProvider mTimeProvider;

    public CounterRule(int min, int max, EventsAcceptor.Event event, Period period, PeriodStorage sessionStorage) {
        this(min, max, event, period, new TimeUtils.Time(), sessionStorage);
    }

    public CounterRule(int min, int max, EventsAcceptor.Event event, Period period, TimeProvider timeProvider, PeriodStorage sessionStorage) {
        mMin = min;
        mMax = max;
        mEvent = event;
        mPeriod = period;
        mPeriodStorage = period.getStorage();
        mSessionStorage = sessionStorage;
        mTimeProvider = timeProvider;
        handleEventType();
    }

    /**
     * The first run only stores the marker. On a later day, each day passed adds one increment,
     * stamped by stepping a calendar forward from the old marker one day at a time, so the
     * marker's time of day is kept; if daysBetween reports 3, the stamps fall 1, 2 and 3 days
     * after the marker.
     */
    private void updateCalendarDays() {
        long last = mPeriodStorage.getLong("_calendar_day_last");
        long now = mTimeProvider.getCurrentTimeMillis();

        if (last == 0) {
            mPeriodStorage.putLong("_calendar_day_last", now);
        } else {
            if (!TimeUtils.isSameDay(last, now)) {
                long dayDelta = TimeUtils.daysBetween(last, now);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(last);

                for (int i = 0; i < dayDelta; i++) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    mPeriod.increment(calendar.getTimeInMillis());
                }

                mPeriodStorage.putLong("_calendar_day_last", now);

            }
        }
    }

    /**
     * Adds at most one per construction, however many days have passed, and stamps it with the
     * current time.
     */
    private void updateUsageDays() {
        long last = mPeriodStorage.getLong("_calendar_usage_day_last");
        long now = mTimeProvider.getCurrentTimeMillis();

        if (last == 0) {
            mPeriodStorage.putLong("_calendar_usage_day_last", now);
        } else {
            if (!TimeUtils.isSameDay(last, now)) {
                mPeriod.increment(now);
                mPeriodStorage.putLong("_calendar_usage_day_last", now);
            }
        }
    }

    /**
     * Once the flag is 1, later rules built with the same session storage do not count the launch
     * again.
     */
    private void incrementOnSession() {
        long incremented = mSessionStorage.getLong("_incremented_session");
        if (incremented == 0) {
            mPeriod.increment(mTimeProvider.getCurrentTimeMillis());
            mSessionStorage.putLong("_incremented_session", 1);
        }
    }

    private void handleEventType() {
        switch (mEvent) {
            case CALENDAR_DAY:
                updateCalendarDays();
                break;
            case USAGE_DAY:
                updateUsageDays();
                break;
            case LAUNCH:
                incrementOnSession();
        }
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
        if (event == mEvent) {
            mPeriod.increment(mTimeProvider.getCurrentTimeMillis());
        }
    }

    @Override
    public boolean canBeShown(Context context) {
        int count = mPeriod.get();
        // With min 2 and max 5, counts from 2 to 5 pass, while 1 and 6 fail.
        return count >= mMin && count <= mMax;
    }

    public EventsAcceptor.Event getEvent() {
        return mEvent;
    }

    public Period getPeriod() {
        return mPeriod;
    }

    @Override
    public String toString() {
        return "CounterRule{" +
                "mMin=" + mMin +
                ", mMax=" + mMax +
                ", mEvent=" + mEvent +
                ", mPeriod=" + mPeriod +
                '}';
    }
}
