/*
 * Builds the whole list of days once, in the constructor, and then answers membership and position
 * queries by a linear search over that list.
 */
package ru.pelraro.logic.plates;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import ru.pelraro.logic.content.ShowDaysSequence;

/**
 * The given start days, then the last of them repeated every period days, transitions times:
 * days {1, 3}, period 5 and 2 transitions give 1, 3, 8, 13.
 */
public class PredefinedDaysSequence implements ShowDaysSequence, Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Integer> days = new ArrayList<>();

    public PredefinedDaysSequence(Collection<Integer> startDays, int period, int transitions) {
        // The TreeSet sorts the start days and drops duplicates, so {3, 1, 3} becomes 1, 3, and
        // the repeats continue from 3.
        TreeSet<Integer> sorted = new TreeSet<>(startDays);
        days.addAll(sorted);
        // With no start days, or a period of zero or less, no repeats are added; transitions of
        // zero or less also add none.
        if (!sorted.isEmpty() && period > 0) {
            int day = sorted.last();
            for (int i = 0; i < transitions; i++) {
                day += period;
                days.add(day);
            }
        }
    }

    @Override
    public boolean isDayWithinSequence(int day) {
        return getIndexWithinSequence(day) >= 0;
    }

    @Override
    public int getIndexWithinSequence(int day) {
        // Gives the position in the built list, or -1 when the day is absent; for days 1, 3, 8,
        // 13, day 8 gives 2.
        return days.indexOf(day);
    }
}
