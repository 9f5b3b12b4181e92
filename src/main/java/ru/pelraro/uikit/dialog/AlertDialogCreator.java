package ru.pelraro.uikit.dialog;

/**
 * Builds an AlertDialog implementation from the builder's theme and params.
 */
public interface AlertDialogCreator {
    AlertDialog create(int theme, AlertController.AlertParams params);
}
