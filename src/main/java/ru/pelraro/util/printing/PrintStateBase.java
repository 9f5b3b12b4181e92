/*
 * Empty abstract base type with no fields or methods.
 */
package ru.pelraro.util.printing;

public abstract class PrintStateBase {
}
