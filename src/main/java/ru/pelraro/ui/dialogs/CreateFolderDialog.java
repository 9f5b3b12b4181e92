/*
 * Asks for a new folder name, validates it, and on acceptance closes itself and opens a
 * CreateFolderProgress dialog that creates the folder. newInstance stores the account, a copy of
 * the existing folder list and a flag that chooses toast-style error reports. onInputConfirmed
 * reads these back, and showError uses the flag.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderNameDialog;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.reporter.AppReporter;

public class CreateFolderDialog extends FolderNameDialog{

    public static CreateFolderDialog newInstance(String account, List folderList, boolean withToast) {
        CreateFolderDialog dialog = new CreateFolderDialog();
        Bundle arg = TextInputDialog.createArguments(R.string.add_folder, 0);
        arg.putString("account_name", account);
        // The list is copied into an ArrayList so it can be stored as a Serializable.
        arg.putSerializable("existFolders", new ArrayList<>(folderList));
        arg.putBoolean("report_as_toast", withToast);
        dialog.setArguments(arg);
        return dialog;
    }

    @Override
    protected void onInputConfirmed() {
        final String text = getInputField().getText().toString();
        if (TextUtils.isEmpty(text)) {
            showError(getString(R.string.folder_need_input_name));
        } else if (isNameTaken(text)) {
            showError(getString(R.string.folder_name_conflict, text));
        } else if (text.trim().isEmpty()) {
            getInputField().setText("");
            showError(getString(R.string.folder_need_input_name));
        } else {
            dismissAllowingStateLoss();
            final MailBoxFolder folder = new MailBoxFolder(getInputField().getText().toString(), -1L);
            Bundle args = getArguments();
            folder.setAccountName(args.getString("account_name"));
            ResultReceiverDialog dialog = CreateFolderProgress.createInstance(folder, args.getBoolean("report_as_toast", false));
            dialog.setTargetFragmentWithCode(getTargetFragment(), RequestCode.CREATE_FOLDER);
            getFragmentManager().beginTransaction().add(dialog, "create_folder_dialog").commitAllowingStateLoss();
        }
    }

    public void showError(String error) {
        Bundle args = getArguments();
        // Missing arguments fall back to the non-toast report; with the flag set, build() is
        // called on the builder before report().
        boolean isToast = args != null ? args.getBoolean("report_as_toast", false) : false;
        ErrorBuilder errorBuilder = AppReporter.obtain(getContext()).builder().withText(error).buildWithoutText();
        if (isToast) {
            errorBuilder.build();
        }
        errorBuilder.report();
    }

}
