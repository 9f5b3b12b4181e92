package ru.pelraro.logic.content;

/**
 * The days of app usage on which something is shown.
 */
public interface ShowDaysSequence {

    boolean isDayWithinSequence(int day);

    /** The position of day among the days of the sequence, or -1 when it is not one of them. */
    int getIndexWithinSequence(int day);
}
