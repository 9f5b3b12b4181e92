package ru.pelraro.logic.experiment;

/**
 * Decides whether this build or user may take part in an experiment at all.
 */
public interface Filter {

    boolean isAccepted();
}
