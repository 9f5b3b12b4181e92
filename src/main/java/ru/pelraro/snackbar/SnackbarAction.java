/*
 * Declares an empty abstract type with no members or behaviour.
 */
package ru.pelraro.snackbar;

public abstract class SnackbarAction {
}
