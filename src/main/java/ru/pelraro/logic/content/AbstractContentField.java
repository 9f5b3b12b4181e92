/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentField {
}
