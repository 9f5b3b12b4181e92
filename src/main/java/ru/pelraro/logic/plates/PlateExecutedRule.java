/*
 * Show rule that allows a plate only until the stored state for its id reports it executed;
 * incoming events are ignored.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.fragments.adapter.PlateStatePreference;
import ru.pelraro.ui.presentation.EventsAcceptor;

public class PlateExecutedRule implements ShowRule {

    private final String plateId;

    public PlateExecutedRule(String plateId) {
        this.plateId = plateId;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
    }

    @Override
    public boolean canBeShown(Context context) {
        return !(new PlateStatePreference(context, plateId).isExecuted());
    }
}
