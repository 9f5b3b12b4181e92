/*
 * Builds a selection dialog for one mailbox profile that offers sign-in, disconnect and cancel
 * actions. The profile's login is stored in the arguments by buildArguments and copied into every
 * item result, so whoever handles the choice also gets the login. The dialog cannot be cancelled.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

public class UpdateCredentialsDialog extends ArraySelectionDialog{

	public enum UpdateCredentialsActions implements ArraySelectionDialog.ActionEnum{
		SIGN_IN(R.string.sign_in, R.string.tag_sign_in),
		DISCONNECT(R.string.update_credentials_dialog_disconnect, R.string.tag_disconnect),
		CANCEL(com.vk.qr.R.string.cancel, R.string.tag_cancel);

		int resId;
		int tagResId;

		private UpdateCredentialsActions(int resId, int tag) {
			this.resId = resId;
			this.tagResId = tag;
		}

		@Override
		public int getId() {
			// The id is the constant's position: SIGN_IN is 0, DISCONNECT is 1 and CANCEL is 2.
			// Reordering the constants changes these ids.
			return ordinal();
		}

		@Override
		public String toString(Context context) {
			return context.getResources().getString(resId);
		}

		@Override
		public String getTag(Context context) {
			return context.getResources().getString(tagResId);
		}

		@Override
		public int getIconResId() {
			// Returns 0 for every action, so no icon resource is supplied.
			return 0;
		}

	}

	@Override
	protected void onItemResult(Intent data, int itemId) {
		// The base class fills the result first. The login saved under "login" is then added on
		// top, so the result names the profile.
		super.onItemResult(data, itemId);
		data.putExtra("login", getArguments().getString("login"));
	}

	protected static Bundle buildArguments(Context context, MailboxProfile profile) {
		Bundle args = new Bundle();

		// All three constants are stored under "actions", in declaration order.
		args.putSerializable("actions", UpdateCredentialsActions.values());

		// The title resource is formatted with the profile's login.
		String title = context.getString(R.string.update_credentials_dialog_title, profile.getLogin());

		args.putString("title_string", title);

		String key = "login";

		args.putSerializable(key, profile.getLogin());
		return args;
	}

	public static UpdateCredentialsDialog newInstance(Context context, MailboxProfile profile) {
		UpdateCredentialsDialog dialog = new UpdateCredentialsDialog();

		Bundle args = buildArguments(context, profile);
		dialog.setArguments(args);

		return dialog;
	}

    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back press and outside taps do not close the dialog, so it can only end through one of
        // the listed actions.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
