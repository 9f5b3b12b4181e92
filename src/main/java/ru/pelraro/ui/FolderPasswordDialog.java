/*
 * Password prompt for opening a protected folder. The folder is read from the arguments in
 * onAttach and fills the title; the host and interactor accessor arrive later through attachHost.
 * Confirming with a non-empty password adds a FolderLoginProgressDialog under the tag
 * "tag_progress". attachHost looks up that same tag to reconnect a login dialog that is already
 * running. Only the first positive or negative action takes effect for each dialog instance.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.FolderAccessProcessor;
import ru.pelraro.ui.dialogs.TextInputDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.reporter.AbstractErrorReporter;

public class FolderPasswordDialog extends RawTextInputDialog {
	private static final Log LOG = Log.getLog("FolderPasswordDialog");

	/**
	 * Set by attachHost and cleared on detach; both actions call it, so it must be attached before
	 * the user acts.
	 */
	private FolderPasswordDialogHost host;
	private InteractorAccessor interactorAccessor;
	
	private MailBoxFolder folder;
	/**
	 * Set by claimOnce so a second button action is ignored.
	 */
	private boolean loginHandled;
	
	/**
	 * Finds the login dialog by the tag onPositiveAction uses; null when no accessor host is given
	 * or no such fragment exists.
	 */
	private FolderLoginProgressDialog findProgressDialog(FolderAccessProcessor.Host accessorHost) {
		if (accessorHost == null) {
			return null;
		}
		return (FolderLoginProgressDialog) accessorHost.findFragmentByTag("tag_progress");
	}

	protected static Bundle createArguments(MailBoxFolder folder) {
		Bundle args = TextInputDialog.createArguments(R.string.dlg_folder_password_title, 0);
		args.putSerializable("folderName", folder);
		return args;
	}
	
	/**
	 * Returns true only on the first call for this instance.
	 */
	private boolean claimOnce() {
		if (!loginHandled) {
			loginHandled = true;
			return true;
		}
		return false;
	}

	public static FolderPasswordDialog newInstance(MailBoxFolder folder) {
		FolderPasswordDialog dialog = new FolderPasswordDialog();
		dialog.setArguments(createArguments(folder));
		return dialog;
	}

	@Override
	protected View createContentView(LayoutInflater inflater) {
		View v = super.createContentView(inflater);
		getInputField().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		return v;
	}

	@Override
	public CharSequence getDialogTitle() {
		// The title argument is a format string filled with the folder's display name.
		return getString(getArguments().getInt("title"), folder.getName(getActivity()));
	}

	@Override
	protected void onNegativeAction() {
		if (claimOnce()) {
			super.onNegativeAction();
			host.onFolderLoginCancelled(folder);
		}
	}

	@Override
	protected void onPositiveAction() {
		if (claimOnce()) {
			super.onPositiveAction();

			String password = getInputField().getText().toString();
			// An empty password is reported and treated as a denied login; no login is started.
			if (TextUtils.isEmpty(password)) {
				AbstractErrorReporter.obtain(getContext()).builder()
						.withText(getString(R.string.mailbox_folder_need_input_password))
						.report();
				host.onFolderLoginDenied();
			} else {
				FolderLoginProgressDialog dialog = FolderLoginProgressDialog.newInstance(folder, password);
				dialog.attachHost(host, interactorAccessor);
				// Added with state loss allowed; the tag lets attachHost find it again.
				getParentFragmentManager().beginTransaction().add(dialog, "tag_progress").commitAllowingStateLoss();
			}
		}
	}
	
	public void clearHost() {
		host = null;
	}

	public void attachHost(FolderPasswordDialogHost folderPasswordDialogHost, FolderAccessProcessor.Host accessorHost, InteractorAccessor accessor) {
		host = folderPasswordDialogHost;
		interactorAccessor = accessor;

		// Hands the new host to a login already in progress so its result reaches a live host.
		FolderLoginProgressDialog prevDialog = findProgressDialog(accessorHost);
		if (prevDialog != null) {
			prevDialog.attachHost(host, interactorAccessor);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		folder = (MailBoxFolder) getArguments().getSerializable("folderName");
		LOG.d("onAttach");
	}

	/**
	 * Drops the host before detaching so the dialog keeps no reference to it while detached.
	 */
	@Override
	public void onDetach() {
		clearHost();
		super.onDetach();
	}
}
