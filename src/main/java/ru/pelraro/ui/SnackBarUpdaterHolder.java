/*
 * Supplies the SnackbarUpdater to use for showing snackbars.
 */
package ru.pelraro.ui;

import ru.pelraro.snackbar.SnackbarUpdater;

public interface SnackBarUpdaterHolder {
    SnackbarUpdater getSnackbarUpdater();
}
