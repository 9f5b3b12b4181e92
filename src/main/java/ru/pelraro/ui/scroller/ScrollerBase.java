/*
 * Declares an empty abstract base type with no members.
 */
package ru.pelraro.ui.scroller;

public abstract class ScrollerBase {
}
