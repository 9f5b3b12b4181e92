/*
 * Creates an AlertDialogImpl, copies the params into its controller, then takes the cancel,
 * dismiss and key handling from the same params.
 */
package ru.pelraro.uikit.dialog;

/**
 * Builds the dialog whose content AlertController lays out itself, instead of the platform
 * AlertDialog.
 */
public class PreLollipopDialogCreator implements AlertDialogCreator {
    @Override
    public AlertDialog create(int theme, AlertController.AlertParams params) {
        AlertDialogImpl dialog = new AlertDialogImpl(params.context, theme, false);
        params.apply(dialog.controller);
        dialog.setCancelable(params.cancelable);
        // Closing on an outside touch is turned on only for a cancelable dialog.
        if (params.cancelable) {
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.setOnCancelListener(params.onCancelListener);
        dialog.setOnDismissListener(params.onDismissListener);
        // A null key listener is skipped, while the cancel and dismiss listeners are set even when
        // null.
        if (params.onKeyListener != null) {
            dialog.setOnKeyListener(params.onKeyListener);
        }
        return dialog;
    }
}
