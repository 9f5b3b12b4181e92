/*
 * Runs the editor's executeAll as an undoable command. performAction creates a MarkNoSpamEvent
 * carrying the undo text from UndoStringProvider.getUnspamMessage and the undo listener stored in
 * the arguments, and passes it to the accessor component. The event builds the editor from the
 * owner's EditorFactory with the access holder, itself as the callback and a composite of all its
 * undo listeners, and returns the resulting Undoable to the base event. newInstance stores the
 * factory, the string provider and the listener together through createArguments.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Log;

public class MarkNoSpamCompleteDialog extends UndoableCompleteDialog {

    private static final Log log = Log.getLog("MarkNoSpamCompleteDialog");

    /**
     * Declared to return the base dialog type, so callers can treat it like the other command
     * dialogs.
     */
    public static BaseCommandCompleteDialog newInstance(EditorFactory editorFactory, UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        MarkNoSpamCompleteDialog dialog = new MarkNoSpamCompleteDialog();
        dialog.setArguments(createArguments(editorFactory, undoStringProvider, undoListener));
        return dialog;
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new MarkNoSpamEvent(this, getUndoStringProvider().getUnspamMessage(getContext()), getUndoListener()));
    }

    private static class MarkNoSpamEvent extends UndoableDialogAccessEvent<MarkNoSpamCompleteDialog> {
        private static final long serialVersionUID = 79420433756377028L;

        protected MarkNoSpamEvent(MarkNoSpamCompleteDialog owner, String unmarkSpamMessage, UndoPreparedListener undoListener) {
            super(owner, unmarkSpamMessage, undoListener);
        }

        @Override
        Undoable getUndoableAction(AccessCallBackHolder holder) throws AccessibilityException {
            MarkNoSpamCompleteDialog owner = getOwnerOrThrow();
            // One composite wraps every listener from getUndoListeners, so each of them is
            // notified through the single listener the editor accepts.
            UndoPreparedCompositeListener compositeListener = new UndoPreparedCompositeListener(getUndoListeners());
            return ((Editor) owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withAccessCallBack(holder))
                    .withCallback(this)
                    .withUndoListener(compositeListener)
                    .executeAll();
        }
    }
}
