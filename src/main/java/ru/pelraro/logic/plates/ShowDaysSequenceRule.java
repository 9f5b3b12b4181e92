/*
 * Show rule that allows a plate on the usage days the given sequence contains, taking the day
 * count from DaysOfUsageCounter for the context. Events are ignored, and the sequence is exposed
 * through a getter.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import ru.pelraro.logic.content.ShowDaysSequence;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.util.DaysOfUsageCounter;

public class ShowDaysSequenceRule implements ShowRule {

    private final ShowDaysSequence sequence;

    public ShowDaysSequenceRule(ShowDaysSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public void accept(EventsAcceptor.Event event) {
    }

    @Override
    public boolean canBeShown(Context context) {
        return sequence.isDayWithinSequence(DaysOfUsageCounter.getUsageCounter(context));
    }

    public ShowDaysSequence getSequence() {
        return sequence;
    }
}
