/*
 * Declares an empty abstract class with no fields, constructors or methods.
 */
package ru.pelraro.logic.prefetch;

public abstract class AbstractPrefetchMarker {
}
