/*
 * Provides an empty abstract base class with no declared behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentStage {

}
