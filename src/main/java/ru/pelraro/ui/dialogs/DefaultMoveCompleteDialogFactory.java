/*
 * Default move-dialog factory that builds a MoveCompleteDialog from the target folder id, editor
 * factory, undo texts and undo listener; because it is serializable, it can travel in a Bundle, as
 * FolderSelectDialog stores it under move_dialog_factory.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public class DefaultMoveCompleteDialogFactory implements MoveCompleteDialogAbstractFactory {

    private static final long serialVersionUID = -1636604148578336902L;

    @Override
    public BaseCommandCompleteDialog createMoveCompleteDialog(long targetFolderId, EditorFactory editorFactory,
                                         UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        return MoveCompleteDialog.newInstance(targetFolderId, editorFactory, undoStringProvider, undoListener);
    }
}
