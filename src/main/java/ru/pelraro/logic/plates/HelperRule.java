/*
 * Gates a plate on a stored helper record: it may show when the helper exists and was never shown,
 * or when its show count is below a limit and more than an interval has passed since its last
 * show. Each impression writes back through a HelperUpdateTransaction.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.logic.helpers.Helper;
import ru.pelraro.logic.helpers.HelperUpdateTransaction;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class HelperRule implements ShowRule {

    private final int helperId;
    private final long intervalMillis;
    private final int maxShowCount;
    private final HelpersStorage helpersStorage;

    public HelperRule(HelpersStorage helpersStorage, int helperId, long intervalMillis, int maxShowCount) {
        this.helperId = helperId;
        this.intervalMillis = intervalMillis;
        this.maxShowCount = maxShowCount;
        this.helpersStorage = helpersStorage;
    }

    private boolean isCountBelowLimit(Helper helper) {
        return helper.getShowCount() < maxShowCount;
    }

    private boolean isIntervalElapsed(Helper helper) {
        // Uses the system clock directly rather than a TimeProvider, and needs strictly more than
        // the interval.
        return System.currentTimeMillis() - helper.getLastShowTime() > intervalMillis;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
        if (event == EventsAcceptor.Event.IMPRESSION) {
            helpersStorage.updateHelper(new HelperUpdateTransaction(helperId)
                    .requestShow()
                    .withState(true));
        }
    }

    @Override
    public boolean canBeShown(Context context) {
        Helper helper = helpersStorage.getHelper(helperId);
        // With a limit of 3 and an interval of one hour: shown twice with the last show 2 hours
        // ago passes, shown three times fails at any time, and a missing helper always fails.
        return helper != null && (!helper.isShown() ||
                (isCountBelowLimit(helper) && isIntervalElapsed(helper)));
    }
}
