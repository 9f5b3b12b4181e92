/*
 * Base for complete dialogs whose action can be undone. It stores the editor factory, the undo
 * string provider and the undo-prepared listener in the fragment arguments and reads them back
 * through getters. The folder id is only read here, so subclasses must store "folder_id"
 * themselves. The UndoListener callbacks are empty so that subclasses can override them.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableCompleteDialog extends EntityEditorCompleteDialog implements UndoListener {

    public static Bundle createArguments(EditorFactory editorFactory, UndoStringProvider undoStringProvider, UndoPreparedListener undoListener) {
        Bundle args = createBaseArguments(editorFactory, undoStringProvider);
        // putSerializable accepts the listener only because UndoPreparedListener is a Serializable
        // type, and a null listener is stored as null.
        args.putSerializable("extra_undo_prepared_listener", undoListener);
        return args;
    }

    private static Bundle createBaseArguments(EditorFactory editorFactory, UndoStringProvider undoStringProvider) {
        Bundle args = EntityEditorCompleteDialog.createArguments(editorFactory);
        args.putSerializable("undo_messages_provider", undoStringProvider);
        return args;
    }

    protected long getFolderId() {
        // getLong returns 0 when no subclass has stored "folder_id".
        return getArguments().getLong("folder_id");
    }

    @Override
    public void onUndoStarted(Undoable undoable, String message, Sound sound) {
    }

    @Override
    public void onUndoFinished() {

    }

    protected UndoPreparedListener getUndoListener() {
        // Returns null when the listener passed to createArguments was null.
        return (UndoPreparedListener) getArguments().getSerializable("extra_undo_prepared_listener");
    }

    protected UndoStringProvider getUndoStringProvider() {
        return (UndoStringProvider) getArguments().getSerializable("undo_messages_provider");
    }

}
