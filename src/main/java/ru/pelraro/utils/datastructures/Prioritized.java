package ru.pelraro.utils.datastructures;

/**
 * An element that carries its own priority.
 */
public interface Prioritized<P extends Comparable<P>> {
    P getPriority();

    void setPriority(P priority);
}
