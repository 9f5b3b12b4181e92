/*
 * Shows the completion dialog for moving items out of trash once the base operation has delivered
 * its result. The dialog comes from the shared move dialog factory with the destination folder id,
 * editor factory, undo string provider and undo listener read from the argument bundle. It is
 * registered with the REMOVE_FROM_TRASH request code for the current entity. The Builder presets
 * folder id -1 and creates the operation through the private constructor.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Log;

public class RemoveFromTrashOperation extends ImmediatelyMailboxContextOperationImpl {
    private static final Log logger = Log.getLog("RemoveFromTrashOperation");

    @Override
    protected void onResultDelivered() {
        // Without a fragment manager nothing is read or shown.
        if (getFragmentManager() != null) {
            // The destination folder comes from the bundle, and getLong returns 0 if the key is
            // missing.
            long inboxFolderId = getArguments().getLong("folder_id");
            final UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            final UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
            ResultReceiverDialog dialog = getMoveDialogFactory().createMoveCompleteDialog(inboxFolderId, getEditorFactory(), undoStringProvider, undoPreparedListener);
            // The REMOVE_FROM_TRASH code lets the target fragment tell this result apart from a
            // plain trash move, which uses REMOVE.
            dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.REMOVE_FROM_TRASH.getCode(getEntity()));
            getFragmentManager().beginTransaction().add(dialog, "MoveFromTrashComplete").commitAllowingStateLoss();
        }
    }

    private RemoveFromTrashOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
        super(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<RemoveFromTrashOperation> {

        public Builder() {
            // Operations from this Builder start with folder id -1 until the caller overrides it.
            setFolderId(-1L);
        }

        @Override
        protected RemoveFromTrashOperation createOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
            return new RemoveFromTrashOperation(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
        }
    }
}
