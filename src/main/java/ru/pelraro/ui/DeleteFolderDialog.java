/*
 * Confirms deletion of a mail folder and hands the actual deletion to a progress dialog. The
 * folder travels as a serializable argument and is read back in onAttach, so the message and the
 * OK path can use it. On OK, a DeleteFolderProgressDialog is added for the same target fragment
 * and request code. It is committed with state loss allowed, so the commit does not throw after
 * the state is saved.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.deletefolderprogress.presentation.DeleteFolderProgressDialog;

public class DeleteFolderDialog extends AlertResultReceiverDialog {
    private MailBoxFolder folder;

    public static DeleteFolderDialog newInstance(MailBoxFolder mailBoxFolder) {
        DeleteFolderDialog deleteFolderDialog = new DeleteFolderDialog();
        deleteFolderDialog.setArguments(createArguments(mailBoxFolder));
        return deleteFolderDialog;
    }

    protected static Bundle createArguments(MailBoxFolder mailBoxFolder) {
        Bundle createArgumentsWithResIds = AlertResultReceiverDialog.createArgumentsWithResIds(com.my.mail.R.string.delete_folder, com.my.mail.R.string.delete_folder_confirmation);
        createArgumentsWithResIds.putSerializable("folder", mailBoxFolder);
        return createArgumentsWithResIds;
    }

    @Override
    protected void sendOkResult() {
        ResultReceiverDialog newInstance = DeleteFolderProgressDialog.newInstance(this.folder);
        newInstance.setTargetFragmentWithCode(getTargetFragment(), RequestCode.from(getTargetRequestCode()));
        getFragmentManager().beginTransaction().add(newInstance, "delete_folder_dialog").commitAllowingStateLoss();
    }

    @Override
    protected String getMessageText() {
        // The confirmation string is used as a format pattern filled with the folder's display
        // name.
        return String.format(super.getMessageText(), this.folder.getName(getActivity()));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.folder = (MailBoxFolder) getArguments().getSerializable("folder");
    }
}
