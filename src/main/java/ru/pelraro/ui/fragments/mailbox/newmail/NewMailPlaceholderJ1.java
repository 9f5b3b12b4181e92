/*
 * Declares an empty abstract class with no fields, methods or behavior.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

public abstract class NewMailPlaceholderJ1 {}
