/*
 * Declares an empty abstract base class with no behavior of its own.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentNode {

}
