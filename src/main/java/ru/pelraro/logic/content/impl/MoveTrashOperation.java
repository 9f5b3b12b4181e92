/*
 * Shows the move-to-trash completion dialog once the base operation has delivered its result. The
 * dialog comes from the shared move dialog factory, fed the trash folder id, editor factory, undo
 * string provider and undo listener taken from the argument bundle. Its request code is the REMOVE
 * action for the current entity.
 */
package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class MoveTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    @Override
    protected void onResultDelivered() {
        // When there is no fragment manager the whole method does nothing.
        if (getFragmentManager() != null) {
            final UndoStringProvider undoStringProvider = (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
            final UndoPreparedListener undoPreparedListener = (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");

            // If the bundle holds no folder id, the id returned by MailBoxFolder.trashFolderId()
            // is used instead of getLong's usual 0.
            long trashFolderId = getArguments().getLong("folder_id", MailBoxFolder.trashFolderId());

            ResultReceiverDialog dialog = getMoveDialogFactory().createMoveCompleteDialog(trashFolderId, getEditorFactory(), undoStringProvider, undoPreparedListener);
            // The target fragment gets the REMOVE code for this entity when the dialog reports
            // back.
            dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.REMOVE.getCode(getEntity()));
            getFragmentManager().beginTransaction().add(dialog, "MoveTrashComplete").commitAllowingStateLoss();
        }
    }

    /**
     * The constructor is private, so the Builder below is the only way to create this operation.
     */
    private MoveTrashOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
        super(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveTrashOperation> {
        @Override
        protected MoveTrashOperation createOperation(Bundle bundle, RequestCode requestCode, TargetFragAndCode targetFragAndCode, ResultReceiverDialog.DialogResultReceiver resultReceiverDialog, FragmentManager fragmentManager) {
            return new MoveTrashOperation(bundle, requestCode, targetFragAndCode, resultReceiverDialog, fragmentManager);
        }
    }
}
