/*
 * Dialog for renaming a mail folder. The folder and the list of existing folders travel in the
 * arguments and are read back in onAttach, before the dialog builds an input field prefilled with
 * the current name. On confirmation the text is checked: problems are reported through AppReporter
 * and the dialog stays open. Otherwise it closes and a RenameFolderProgress dialog is added for
 * this dialog's target fragment. The neutral button confirms and the positive button cancels.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.dialogs.renamefolder.presentation.RenameFolderProgress;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.reporter.AppReporter;

public class FolderNameDialog extends TextInputDialog {

	/**
	 * Read from the arguments in onAttach; its name is changed in place just before the rename
	 * dialog starts.
	 */
	private MailBoxFolder folder;
	/**
	 * Used only for the case-insensitive conflict check.
	 */
	private ArrayList<MailBoxFolder> existingFolders;

	/**
	 * Folder data is stored only when a folder is given; the list is then copied into an
	 * ArrayList, which is Serializable, and must not be null.
	 */
	protected static Bundle createArguments(MailBoxFolder folder, List<MailBoxFolder> existingFolders) {
		Bundle args = TextInputDialog.createArguments(R.string.edit_folder, 0);
		if (folder != null) {
			args.putSerializable("folder", folder);
			args.putSerializable("existFolders", new ArrayList<MailBoxFolder>(existingFolders));
		}
		return args;
	}

	public static FolderNameDialog newInstance(MailBoxFolder selectedFolder, List<MailBoxFolder> folders) {
		FolderNameDialog dialog = new FolderNameDialog();
		dialog.setArguments(createArguments(selectedFolder, folders));
		return dialog;
	}

	/**
	 * Once the dialog is shown, the neutral button's click handler calls onInputConfirmed
	 * directly, and that method dismisses the dialog only for an unchanged or accepted name.
	 */
	private Dialog attachShowListener(final AlertDialog alertDialog) {
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						onInputConfirmed();
					}
				});
			}
		});
		return alertDialog.getDialog();
	}

	private void reportError(String errorMessage) {
		AppReporter.obtain(getContext()).builder()
				.withText(errorMessage)
				.report();
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		View v = super.createContentView(inflater);

		// Caps input at 32 characters, which also applies to the prefilled name set below.
		getInputField().setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		getInputField().setSingleLine(true);

		// folder comes from onAttach, which runs before the dialog is created; the cursor is
		// placed after the prefilled name.
		if (folder != null) {
			final String folderName = folder.getName(getActivity());
			getInputField().setText(folderName);
			getInputField().setSelection(folderName.length());
		}

		return v;
	}

    /**
     * An empty field reports an error and leaves the dialog open. A name equal to the current one
     * (case-sensitive) just closes it. Otherwise a name that matches any existing folder when case
     * is ignored is rejected, e.g. "Work" when "work" exists, and a whitespace-only name clears
     * the field and is rejected.
     */
    @Override
    protected void onInputConfirmed() {
        String folderName = getInputField().getText().toString();
        if (TextUtils.isEmpty(folderName)) {
            reportError(getString(R.string.folder_need_input_name));
            return;
        }
        if (folder.getName().equals(folderName)) {
            dismissAllowingStateLoss();
        } else {
            final boolean folderAlreadyExists = isNameTaken(folderName);
            if (folderAlreadyExists) {
                reportError(getString(R.string.folder_name_conflict, folderName));
            } else {
                if (folderName.trim().isEmpty()) {
                    getInputField().setText("");
                    reportError(getString(R.string.folder_need_input_name));
                } else {
                    // Dismisses first, then renames the folder object and hands it to
                    // RenameFolderProgress, which reports to the target fragment under
                    // RENAME_FOLDER; the commit allows state loss so it still runs after state is
                    // saved.
                    dismissAllowingStateLoss();
                    folder.setName(folderName);
                    ResultReceiverDialog dialog = RenameFolderProgress.newInstance(folder);
                    dialog.setTargetFragmentWithCode(getTargetFragment(), RequestCode.RENAME_FOLDER);
                    getFragmentManager().beginTransaction().add(dialog, "rename_folder_dialog").commitAllowingStateLoss();
                }
            }
        }
	}

	/**
	 * Linear scan that returns true on the first case-insensitive match.
	 */
	protected boolean isNameTaken(String folderName) {
		for (MailBoxFolder f : existingFolders) {
			if (f.getName().equalsIgnoreCase(folderName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both fields stay null when no folder was passed to createArguments.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		folder = (MailBoxFolder) getArguments().getSerializable("folder");
		existingFolders = (ArrayList<MailBoxFolder>) getArguments().getSerializable("existFolders");
	}

	/**
	 * Builds the dialog with the title, OK on the neutral button, cancel on the positive button
	 * and the content view, then wires the neutral button again once shown.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(getDialogTitle())
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onInputConfirmed();
			}
		}).setPositiveButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onInputCancelled();
			}
		}).setCancelable(true).setView(createContentView(LayoutInflater.from(builder.getContext())));
		return attachShowListener(builder.create());
	}
}
