/*
 * Base for editors that turn a selection into undoable commands. It extends the access-checked
 * action builder with fluent setters for the group action, the completion callback, the command
 * submitter, an undo listener and a search-context flag. `getSelection` turns the chosen group
 * action into calls on the subclass's `executeCurrent`, `commit` and `executeForId`.
 * `submitCommand` hands commands to the injected submitter, which must be set first.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.GroupAction;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorCommandSubmitter;
import ru.pelraro.mailbox.cmd.Command;

abstract class BaseEditor<T extends BaseEditor<?>> extends ActionBuilderImpl<T> implements Editor<T> {

    /**
     * Null until `withGroupAction` is called; `getSelection` then throws.
     */
    protected GroupAction groupAction = null;

    private DataManager.Callback completeCallback;

    private EditorCommandSubmitter commandSubmitter;
    private UndoPreparedListener undoListener;
    /**
     * Separate from `undoListener` so that an explicit `withUndoListener(null)` can be told apart
     * from never setting one.
     */
    private boolean isUndoListenerSet;
    private boolean inSearchContext;

    public BaseEditor(Context context, CommonDataManager dataManager) {
        super(context, dataManager);
    }

    @Override
    public List getSelection() {
        if (groupAction != null) {
            switch (groupAction) {
                case MOVE_SPAM:
                    return Collections.singletonList(executeCurrent());
                case UNSUBSCRIBE:
                    return Collections.singletonList(commit());
                case UNSUBSCRIBE_AND_DELETE:
                    return Arrays.asList(executeForId(MailBoxFolder.trashFolderId()), commit());
                default:
                    break;
            }
        }
        throw new IllegalStateException();
    }

    protected DataManager.Callback getCompleteCallback() {
        return completeCallback;
    }

    public UndoPreparedListener getUndoListener() {
        return undoListener;
    }

    /** Whether the edit runs from search results (set by withFlag); the undo sync then uses the search-folder context. */
    public boolean isInSearchContext() {
        return inSearchContext;
    }

    protected boolean isUndoListenerSet() {
        return isUndoListenerSet;
    }

    /**
     * Requires `withSubmitter` to have been called; otherwise every submit fails with a
     * `RuntimeException` before any command runs.
     */
    Undoable submitCommand(Command cmd, Class modelClass) {
        if (commandSubmitter == null) {
            throw new RuntimeException("Cannot submit undoable command");
        }
        return commandSubmitter.submitCommand(cmd, modelClass);
    }

    @Override
    public T withGroupAction(GroupAction action) {
        groupAction = action;
        return thisImpl();
    }

    @Override
    public T withCallback(DataManager.Callback callback) {
        completeCallback = callback;
        return thisImpl();
    }

    @Override
    public T withSubmitter(EditorCommandSubmitter submitter) {
        commandSubmitter = submitter;
        return thisImpl();
    }

    @Override
    public T withFlag(boolean flag) {
        inSearchContext = flag;
        return thisImpl();
    }

    @Override
    public T withUndoListener(UndoPreparedListener listener) {
        undoListener = listener;
        isUndoListenerSet = true;
        return thisImpl();
    }

}
