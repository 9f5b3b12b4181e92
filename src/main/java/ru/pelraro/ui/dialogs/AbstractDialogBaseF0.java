/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.ui.dialogs;

public abstract class AbstractDialogBaseF0 {

}
