/*
 * Shows the completion dialog for taking items out of spam once the base operation has delivered
 * its result. The undo string provider and undo listener come from the operation's argument bundle
 * and are passed to the dialog along with the editor factory. The Builder presets folder id 0 and
 * is the only way to create the operation, through its private constructor.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MarkNoSpamCompleteDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Log;

public class MarkNoSpamOperation extends ImmediatelyMailboxContextOperationImpl {

	private static final Log logger = Log.getLog("MarkNoSpamOperation");

	@Override
	protected void onResultDelivered() {
		logger.d("submitInternal()");
		final FragmentManager fm = getFragmentManager();
		// Without a fragment manager nothing is shown and the method returns quietly.
		if (fm == null) {
			return;
		}

        // Bundle.getSerializable returns null for an absent key, so a missing provider or listener
        // reaches the dialog as null instead of failing here.
        final UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        final UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");

        ResultReceiverDialog dialog = MarkNoSpamCompleteDialog.newInstance(getEditorFactory(), undoStringProvider, undoPreparedListener);
        // The request code is built from the UNSPAM action and the current entity, so the target
        // fragment can tell which action finished when the dialog reports back.
        dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.UNSPAM.getCode(getEntity()));
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, at the cost of losing it if that state is later restored.
        fm.beginTransaction().add(dialog, "MarkNoSpamComplete").commitAllowingStateLoss();
	}

	private MarkNoSpamOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
		super(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
	}

	public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkNoSpamOperation> {
		public Builder() {
			// Every operation built here starts with folder id 0 unless the caller sets another
			// one afterwards.
			setFolderId(0L);
		}

		@Override
		protected MarkNoSpamOperation createOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
			return new MarkNoSpamOperation(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
		}
	}
}
