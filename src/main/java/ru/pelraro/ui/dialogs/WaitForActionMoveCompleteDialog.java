/*
 * A move-complete dialog that runs an edit with undo support for one folder id. newInstance builds
 * the shared undoable arguments and adds the folder id. startCommand computes the message, then
 * passes it with the sound and undo listener to a MoveMailsInThreadEvent. The event's
 * getUndoableAction runs an editor from the owner's factory against that folder id.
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
import ru.pelraro.util.sound.Sound;

public class WaitForActionMoveCompleteDialog extends MoveCompleteDialog {
    public static BaseCommandCompleteDialog newInstance(long folderId, EditorFactory editorFactory,
            UndoStringProvider messageProvider, UndoPreparedListener undoListener) {
        WaitForActionMoveCompleteDialog dialog = new WaitForActionMoveCompleteDialog();
        Bundle args = UndoableCompleteDialog.createArguments(editorFactory, messageProvider, undoListener);
        // The folder id is added after the shared undoable arguments are built, in the same
        // bundle.
        args.putLong("folder_id", folderId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void startCommand() {
        // The message is resolved here, from the provider, data manager and folder id, and reaches
        // the event as a plain string.
        getAccessorComponent().access(new MoveMailsInThreadEvent(this, getMessage(
                getUndoStringProvider(), getDataManager(), getFolderId()), getSound(),
                getUndoListener()));
    }

    private static class MoveMailsInThreadEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {
        private static final long serialVersionUID = 7710123174357416531L;

        protected MoveMailsInThreadEvent(MoveCompleteDialog owner, String message,
                Sound sound, UndoPreparedListener undoListener) {
            super(owner, message, sound, undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder holder) throws AccessibilityException {
            MoveCompleteDialog owner = getOwnerOrThrow();
            // The event itself serves as the editor's callback. All undo listeners are merged into
            // one composite before executeForId runs the edit for the owner's folder id. The
            // holder ties the edit to this access.
            return ((Editor) owner
                    .getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withAccessCallBack(holder))
                    .withCallback(this)
                    .withUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .executeForId(owner.getFolderId());
        }

    }
}
