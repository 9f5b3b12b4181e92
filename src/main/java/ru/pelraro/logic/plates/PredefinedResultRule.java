/*
 * Show rule with an answer fixed at construction; it ignores events, so its decision never
 * changes.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.ui.presentation.EventsAcceptor;

public class PredefinedResultRule implements ShowRule {

    private final boolean result;

    public PredefinedResultRule(boolean result) {
        this.result = result;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
    }

    @Override
    public boolean canBeShown(Context context) {
        return result;
    }

}
