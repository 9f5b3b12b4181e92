/*
 * Copies data from a source to a target, checking the termination condition; returns a non-null
 * result.
 */
package ru.pelraro.logic.shrink;

import org.jetbrains.annotations.NotNull;

public interface Transfer<V, P> {
    @NotNull
    V transfer(P source, P target, ShrinkTerminationCondition terminationCondition);
}
