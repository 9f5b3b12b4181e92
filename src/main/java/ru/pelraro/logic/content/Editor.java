package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.logic.cmd.GroupAction;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;

/**
 * Fluent editor. The self-type T lets each with-method chain on the concrete editor, while commit
 * and every execute variant hand back an Undoable.
 */
public interface Editor<T extends Editor<?>> extends ActionBuilder<T> {
    Undoable commit();

    Undoable executeAll();

    Undoable executeForId(long id);

    Undoable executeCurrent();

    Undoable executeDefault();

    Undoable executeMark(MarkOperation markFlag);

    T withCallback(DataManager.Callback callback);

    T withFlag(boolean readFlag);

    T withGroupAction(GroupAction GroupAction);

    T withSubmitter(EditorCommandSubmitter submitter);

    T withUndoListener(UndoPreparedListener undoPreparedListener);

    List getSelection();
}
