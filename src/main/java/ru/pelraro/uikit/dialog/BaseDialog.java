/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ru.pelraro.uikit.dialog;

public abstract class BaseDialog {
}
