/*
 * Confirmation before cleaning a folder, built on RepeatingDialog with two text parts and no
 * checkbox. On OK it sends the OK result and then opens CleanFolderDialog for the stored folder
 * id.
 */
package ru.pelraro.ui.dialogs;

import com.my.mail.R;

import ru.pelraro.ui.dialogs.cleanfolder.presentation.CleanFolderDialog;

public class CleanConfirmDialog extends RepeatingDialog {

    public static CleanConfirmDialog newInstance(long folderId) {
        final CleanConfirmDialog dialog = new CleanConfirmDialog();
        dialog.setArguments(
                RepeatingDialog.newBundleBuilder()
                        .setFolderId(folderId)
                        .setTextPart1(R.string.mailbox_clean_dialog_text_part_1)
                        .setTextPart2(R.string.mailbox_clean_dialog_text_part_2)
                        .build());
        return dialog;
    }

    @Override
    public boolean shouldShowCheckbox() {
        return false;
    }

    @Override
    protected void onOkClicked() {
        sendOkResult();

        // -1 means no folder id was stored; then only the OK result is sent and no clean dialog
        // opens.
        long folderId = requireArguments().getLong("folder_id", -1);
        if(folderId == -1) {
            return;
        }
        // Shown through the parent fragment manager, so it belongs to the same manager as this
        // dialog rather than to it.
        CleanFolderDialog.create(folderId)
                .show(getParentFragmentManager(), "clean_folder_dialog_tag");
    }

}
