package ru.pelraro.util.log;

/**
 * Decides what a log item looks like before handlers see it, using the constraints added to it.
 */
public interface FilteringStrategy<T> {

    T filter(T item);

    void addConstraint(Constraint constraint);

    /**
     * Rewrites a string so that the sensitive data it describes is masked.
     */
    interface Constraint {
        String apply(String src);
    }
}
