/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package ru.pelraro.utils;

public abstract class AbstractUtilsMarkerB {
}
