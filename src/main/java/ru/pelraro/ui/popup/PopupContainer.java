/*
 * Empty abstract class with no members, state or behavior of its own.
 */
package ru.pelraro.ui.popup;

public abstract class PopupContainer {

}
