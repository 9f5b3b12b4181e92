/*
 * Provides an empty abstract base type with no members declared.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentLevel {

}
