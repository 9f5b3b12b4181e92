/*
 * Declares an abstract class with an empty body and no state.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentStep {

}
