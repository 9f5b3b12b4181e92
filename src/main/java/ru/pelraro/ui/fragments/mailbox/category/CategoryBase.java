/*
 * Declares an empty abstract type with no fields or methods for subclasses to inherit.
 */
package ru.pelraro.ui.fragments.mailbox.category;

public abstract class CategoryBase {
}
