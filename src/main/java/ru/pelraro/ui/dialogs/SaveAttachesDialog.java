/*
 * Cancelable progress dialog for saving attachments, created with the operation text and the
 * attachment count passed as the progress maximum.
 */
package ru.pelraro.ui.dialogs;

public class SaveAttachesDialog extends ProgressCancelableDialog {

    public static ProgressCancelableDialog newInstance(String operationText, int maxAttachesCount) {
        SaveAttachesDialog dialog = new SaveAttachesDialog();
        dialog.setArguments(ProgressDialogFragment.createArgsWithMax(
                operationText, maxAttachesCount));
        return dialog;
    }

}
