package ru.pelraro.ui.dialogs;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Gives the undo listener for a mail operation: by the target folder of a move (trash, spam,
 * archive or any other folder), or for "not spam". Kept in dialog arguments, so Serializable.
 */
public interface UndoListenerFabric extends Serializable {

    UndoPreparedListener getForFolder(long id);

    UndoPreparedListener getNotSpamListener();
}
