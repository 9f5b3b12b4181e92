/*
 * Implements the move-complete dialog factory by passing all four arguments unchanged to
 * WaitForActionMoveCompleteDialog.newInstance.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class WaitForActionDialogComplereFactory implements MoveCompleteDialogAbstractFactory {
    /**
     * The fixed UID keeps a serialized factory readable after the class is rebuilt.
     */
    private static final long serialVersionUID = -8865714712434190084L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long folderId,
            EditorFactory editorFactory, UndoStringProvider messageProvider,
            UndoPreparedListener undoListener) {
        return WaitForActionMoveCompleteDialog.newInstance(folderId, editorFactory, messageProvider,
                undoListener);
    }
}
