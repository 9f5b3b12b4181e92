/*
 * Declares one abstract class with no state and no behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentMarker {

}
