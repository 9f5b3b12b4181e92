/*
 * Progress dialog that archives through an editor and offers undo. performAction wraps the archive
 * message and undo listener in an ArchiveEvent and passes it to the accessor component. The event
 * asks its owner's editor factory for an editor over the data manager. It attaches the access
 * callback, itself as callback and a composite of the undo listeners, then runs the default
 * command.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class ArchiveCompeteDialog extends UndoableCompleteDialog {

    /**
     * Serializable event, hence the fixed serialVersionUID; it reaches the dialog and data manager
     * only through the getOwnerOrThrow and getDataManagerOrThrow calls.
     */
    private static class ArchiveEvent extends UndoableDialogAccessEvent<ArchiveCompeteDialog> {

        private static final long serialVersionUID = 4635499085190084154L;

        protected ArchiveEvent(ArchiveCompeteDialog owner, String message, UndoPreparedListener listener) {
            super(owner, message, listener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            // All current undo listeners are merged into one UndoPreparedCompositeListener, so
            // each is notified by the single listener the editor accepts.
            return ((Editor) getOwnerOrThrow().getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withAccessCallBack(callbackHolder))
                    .withCallback(this)
                    .withUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .executeDefault();
        }

    }

    public static BaseCommandCompleteDialog newInstanceForFolder(long folderID, EditorFactory editorFactory, UndoStringProvider msg, UndoPreparedListener undoListener) {
        ArchiveCompeteDialog dialog = new ArchiveCompeteDialog();
        Bundle args = UndoableCompleteDialog.createArguments(editorFactory, msg, undoListener);
        // The folder id is stored next to the editor factory, message provider and undo listener
        // set up by UndoableCompleteDialog.
        args.putLong("folder_id", folderID);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new ArchiveEvent(this, getUndoStringProvider().getArchiveMessage(getContext()), getUndoListener()));
    }
}
