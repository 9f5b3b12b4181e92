/*
 * Empty abstract class that declares no fields or methods of its own.
 */
package ru.pelraro.logic.experiment;

public abstract class ExperimentBase {
}
