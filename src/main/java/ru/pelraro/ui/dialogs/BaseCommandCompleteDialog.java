/*
 * Progress dialog base that runs a command while it is shown. onAttach resolves the request code
 * and the data manager. onCreate starts the command only on first creation, so recreating the
 * fragment with saved state does not run it again. onCreateDialog shows a message taken from a
 * resource id or from literal text.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;

public abstract class BaseCommandCompleteDialog extends AbstractAccessDialogFragment {
    private CommonDataManager dataManager;

    public static Bundle createArguments(int title, int message) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("message_id", message);
        return args;
    }


    protected static Bundle createArgumentsWithText(int title, String message) {
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putString("message_text", message);
        return args;
    }

    @Override
    public void onAttach(Activity activity) {
        // Takes the request code from the target request code only if none was set yet, and does
        // so before the base attach runs.
        if (getRequestCode() == RequestCode.UNKNOWN) {
            setRequestCode(RequestCode.from(getTargetRequestCode()));
        }
        super.onAttach(activity);
        // The data manager is looked up from the activity on each attach and is null before that.
        dataManager = CommonDataManager.from(activity);
    }

    protected CommonDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startCommand();
        }
    }

    protected abstract void startCommand();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // -1 means no message id: createArgumentsWithText stores no "message_id", so the default
        // -1 selects "message_text".
        int message = getArguments().getInt("message_id", -1);
        if (message == -1) {
            progressDialog.setMessage(getArguments().getString("message_text"));
        } else {
            progressDialog.setMessage(getString(message));
        }
        // Not cancelable unless the "cancelable" argument is true; neither argument factory here
        // sets it.
        setCancelable(getArguments().getBoolean("cancelable", false));
        return progressDialog.getDialog();
    }
}
