package ru.pelraro.logic.experiment;

/**
 * Splits users into the experiment group and the control group.
 */
public interface Segmentation {

    boolean isInExperimentGroup();
}
