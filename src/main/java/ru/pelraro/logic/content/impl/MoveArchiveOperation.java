/*
 * Shows the archive completion dialog once the base operation has delivered its result. The target
 * folder id, undo string provider and undo listener are read from the argument bundle, and the
 * dialog is registered with the ARCHIVE request code for the current entity. Unlike the spam
 * operations, the Builder sets no folder id, so whatever default the base builder uses is kept.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ArchiveCompeteDialog;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MoveArchiveOperation extends ImmediatelyMailboxContextOperationImpl {
    @Override
    protected void onResultDelivered() {
        // The fragment manager is checked here and fetched again when committing, so it has to
        // stay non-null between the two calls.
        if (getFragmentManager() == null) {
            return;
        }

        // When no folder id was stored in the bundle, getLong yields 0.
        long folderId = getArguments().getLong("folder_id");
        final UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
        final UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");

        // The folder id selects the archive folder shown in the dialog, and the editor factory
        // lets the dialog act on the same items.
        ResultReceiverDialog dialog = ArchiveCompeteDialog.newInstanceForFolder(folderId, getEditorFactory(), undoStringProvider, undoPreparedListener);
        dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.ARCHIVE.getCode(getEntity()));
        // The dialog is added with a fixed tag, and state loss is tolerated if the host has
        // already saved its state.
        getFragmentManager().beginTransaction().add(dialog, "MoveArchiveComplete").commitAllowingStateLoss();
    }
    private MoveArchiveOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
        super(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveArchiveOperation> {

        @Override
        protected MoveArchiveOperation createOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
            return new MoveArchiveOperation(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
        }
    }
}
