/*
 * Declares an empty abstract class with no fields or methods to inherit.
 */
package ru.pelraro.ui.fragments.tutorial;

public abstract class TutorialBase {
}
