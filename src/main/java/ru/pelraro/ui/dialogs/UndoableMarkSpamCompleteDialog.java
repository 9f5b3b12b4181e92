/*
 * A dialog that runs the spam-marking edit so that it can be undone. newInstance stores the folder
 * id together with the shared undo arguments. performAction hands a MarkSpamEvent to the accessor
 * component, together with the spam text from the string provider and the stored listener. The
 * event builds an editor from the dialog's factory, sets itself as both callback and access
 * callback, wraps its undo listeners in a composite, and executes it. The base event keeps the
 * Undoable that this returns.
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
import ru.pelraro.util.sound.Sounds;

public class UndoableMarkSpamCompleteDialog extends UndoableCompleteDialog {

    public static UndoableMarkSpamCompleteDialog newInstance(final long folderId, final EditorFactory editorFactory,
                                                             final UndoStringProvider undoStringProvider, final UndoPreparedListener listener) {
        final UndoableMarkSpamCompleteDialog fragment = new UndoableMarkSpamCompleteDialog();
        final Bundle args = createArguments(editorFactory, undoStringProvider, listener);
        // getFolderId reads this value, and the base event puts it in the result as
        // "extra_folder_to".
        args.putLong("folder_id", folderId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new MarkSpamEvent(this, getUndoStringProvider().getSpamMessage(getContext()), getUndoListener()));
    }

    private static class MarkSpamEvent extends UndoableDialogAccessEvent<UndoableMarkSpamCompleteDialog> {

        private static final long serialVersionUID = -3272148085021006818L;

        protected MarkSpamEvent(UndoableMarkSpamCompleteDialog dialog, String message, UndoPreparedListener listener) {
            // The spam sound is passed on to onUndoStarted when the undo becomes ready.
            super(dialog, message, Sounds.spamSound(), listener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            // The chain up to withAccessCallBack is cast to Editor so that withUndoListener and
            // executeCurrent can be reached.
            return ((Editor) getOwnerOrThrow().getEditorFactory()
                    .edit(getDataManagerOrThrow())
                    .withCallback(this)
                    .withAccessCallBack(callBackHolder))
                    .withUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
                    .executeCurrent();
        }
    }
}
