/*
 * Declares an empty abstract class with no members or behavior.
 */
package ru.pelraro.setup;

public abstract class SetupPlaceholderS0 { }
