/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.data.migration;

public abstract class ReservedBaseB {
}
