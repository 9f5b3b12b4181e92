/*
 * Factory for day sequences: createSequence wraps the given days and the from/to bounds in a
 * PredefinedDaysSequence.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.logic.plates.PredefinedDaysSequence;

public final class ShowDaysSequences {

    private static final ShowDaysSequence EMPTY = new EmptySequence();

    private ShowDaysSequences() {
    }

    public static ShowDaysSequence createSequence(Collection<Integer> days, int from, int to) {
        return new PredefinedDaysSequence(days, from, to);
    }

    /**
     * A sequence that contains no day: membership is always false and the index is always -1.
     */
    private static class EmptySequence implements ShowDaysSequence, Serializable {

        @Override
        public boolean isDayWithinSequence(int day) {
            return false;
        }

        @Override
        public int getIndexWithinSequence(int day) {
            return -1;
        }

        public boolean isEmpty() {
            return true;
        }
    }
}
