/*
 * Holds an abstract class with nothing declared in its body.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentEntry {

}
