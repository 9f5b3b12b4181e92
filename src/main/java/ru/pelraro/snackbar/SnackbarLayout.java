/*
 * An empty abstract class with no fields or methods to call.
 */
package ru.pelraro.snackbar;

public abstract class SnackbarLayout {
}
