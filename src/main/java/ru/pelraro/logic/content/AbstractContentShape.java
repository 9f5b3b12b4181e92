/*
 * Declares an empty abstract base type without fields or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentShape {

}
