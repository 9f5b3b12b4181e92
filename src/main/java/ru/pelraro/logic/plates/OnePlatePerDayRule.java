/*
 * Lets a plate show only if it was the last plate to get an impression, or if at least a day has
 * passed since the last impression recorded in this storage. Each impression records this plate's
 * id and time.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.utils.TimeProvider;

public class OnePlatePerDayRule implements ShowRule {

    private final String plateId;
    private PeriodStorage periodStorage;
    private TimeProvider timeProvider;

    public OnePlatePerDayRule(String plateId, PeriodStorage periodStorage, TimeProvider timeProvider) {
        this.plateId = plateId;
        this.periodStorage = periodStorage;
        this.timeProvider = timeProvider;
    }

    private boolean isWithinDayLimit() {
        // True when another plate was shown less than a day ago, and canBeShown negates it. For
        // example, if plate A is shown at T and plate B asks at T plus 12 hours, B is blocked
        // until T plus 24 hours.
        return !(TextUtils.equals(periodStorage.getString(
                "_last_plate"), plateId) ||
                periodStorage.getLong("_last_plate_time") + TimeUnit.DAYS.toMillis(1)
                        <= timeProvider.getCurrentTimeMillis());
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            periodStorage.putString("_last_plate", plateId);
            periodStorage.putLong("_last_plate_time", timeProvider.getCurrentTimeMillis());
        }
    }

    @Override
    public boolean canBeShown(Context context) {
        return !isWithinDayLimit();
    }
}
