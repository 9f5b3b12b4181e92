/*
 * Declares an empty abstract base class with no state or behaviour.
 */
package ru.pelraro.utils.safeutils;

public abstract class SafeUtilsBase {
}
