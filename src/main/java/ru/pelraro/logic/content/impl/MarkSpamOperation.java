/*
 * Shows the undoable completion dialog after items are marked as spam, once the base operation has
 * delivered its result. The folder id, undo string provider and undo listener are read from the
 * argument bundle and handed to the dialog together with the editor factory. The Builder presets
 * folder id -1 and creates the operation through the private constructor.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UndoableMarkSpamCompleteDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MarkSpamOperation extends ImmediatelyMailboxContextOperationImpl {
	@Override
	protected void onResultDelivered() {
		final FragmentManager fm = getFragmentManager();
		// No fragment manager means no dialog is shown.
		if (fm == null) {
			return;
		}

        // getLong returns 0 when the key is absent, but the Builder always presets -1, so an
        // operation built through it has a value here.
        long folderId = getArguments().getLong("folder_id");
        final UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        final UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");

        ResultReceiverDialog dialog = UndoableMarkSpamCompleteDialog.newInstance(folderId, getEditorFactory(), undoStringProvider, undoPreparedListener);
        // The SPAM action combined with the entity gives the request code that the target fragment
        // receives.
        dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.SPAM.getCode(getEntity()));
        // The commit is allowed after state saving, so the dialog can be dropped if the host is
        // recreated from saved state.
        fm.beginTransaction().add(dialog, "MarkSpamComplete").commitAllowingStateLoss();
	}

	private MarkSpamOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
		super(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
	}

	public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkSpamOperation> {
		public Builder() {
			setFolderId(-1L);
		}

		@Override
		protected MarkSpamOperation createOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
			return new MarkSpamOperation(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
		}
	}
}
