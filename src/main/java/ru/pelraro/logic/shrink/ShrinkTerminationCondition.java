/*
 * Handed to each transfer so it can ask whether shrinking should continue.
 */
package ru.pelraro.logic.shrink;

public interface ShrinkTerminationCondition {
    boolean shouldContinueShrink();
}
