/*
 * Declares one abstract class with no fields and no methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentState {

}
