/*
 * Declares an empty abstract base type for the presentation package, with no members.
 */
package ru.pelraro.ui.presentation;

public abstract class PresentationHost {}
