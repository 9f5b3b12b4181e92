/*
 * An empty abstract class that cannot be instantiated and defines no members.
 */
package ru.pelraro.snackbar;

public abstract class SnackbarManager {
}
