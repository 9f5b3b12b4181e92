/*
 * Allows a plate only while the current time from the TimeProvider falls inside a window given as
 * two dd.MM.yyyy strings; events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.TimeProvider;

public class CalendarRule implements ShowRule {

    private long startMillis;
    private long endMillis;
    private TimeProvider timeProvider;

    public CalendarRule(String startDate, String endDate, TimeProvider timeProvider) {
        try {
            // Parsed in the default time zone, so each date means local midnight.
            DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            startMillis = df.parse(startDate).getTime();
            // One day is added so the end date itself counts: the window runs from midnight of the
            // start date up to, but not including, midnight after the end date.
            endMillis = df.parse(endDate).getTime() + TimeUnit.DAYS.toMillis(1);
            this.timeProvider = timeProvider;
        } catch (ParseException e) {
            // A parse error is logged and not rethrown.
            Log.getLog("CounterRule").d("error parsing date", e);
        }
    }

    @Override
    public void accept(EventsAcceptor.Event event) {

    }

    @Override
    public boolean canBeShown(Context context) {
        final long currentTime = timeProvider.getCurrentTimeMillis();
        return currentTime >= startMillis &&
                currentTime < endMillis;
    }
}
