/*
 * Provides an abstract class with nothing declared inside it.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSlice {

}
