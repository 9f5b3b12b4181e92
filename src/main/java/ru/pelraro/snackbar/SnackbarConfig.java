/*
 * An empty abstract class that holds no state and no methods.
 */
package ru.pelraro.snackbar;

public abstract class SnackbarConfig {
}
