package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

/**
 * Creates the dialog that moves mail to another folder. Kept in dialog arguments, so it is
 * Serializable.
 */
public interface MoveCompleteDialogAbstractFactory extends Serializable {
    BaseCommandCompleteDialog createMoveCompleteDialog(long targetFolderId, EditorFactory editorFactory,
            UndoStringProvider undoStringProvider, UndoPreparedListener undoListener);
}
