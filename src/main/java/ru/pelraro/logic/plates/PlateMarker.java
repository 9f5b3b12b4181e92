/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.logic.plates;

public abstract class PlateMarker {
}
