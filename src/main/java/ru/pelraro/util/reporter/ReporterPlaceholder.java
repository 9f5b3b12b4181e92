/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package ru.pelraro.util.reporter;

public abstract class ReporterPlaceholder {
}
