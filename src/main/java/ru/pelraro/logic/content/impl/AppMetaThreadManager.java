/*
 * Provides meta-thread lookup and an editor that moves or marks a fixed list of meta threads. The
 * editor builds sync commands from the list and sends each one through `submitUndoableCommand`.
 * That method runs the access checks, submits through the base editor's submitter, and attaches an
 * undo listener carrying the login and the search-context flag. Only move, trash, spam-folder and
 * mark operations are supported; the other editor entry points throw
 * `UnsupportedOperationException`.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MetaThreadManager;
import ru.pelraro.logic.content.sync.SyncActionTypeInfo;
import ru.pelraro.mailbox.cmd.Command;

public class AppMetaThreadManager implements MetaThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public AppMetaThreadManager(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor getEditor(List items) {
        return new MetaThreadEditor(items);
    }

    @Override
    public MetaThread getMetaThread(String login, long id) {
        // Looks up the cache by id and login and casts the entry; the lookup result is returned as
        // is, including when nothing matches.
        return (MetaThread) dataManager.getCache().getMetaThreadsCache().findByKey(id, login);
    }

    /**
     * Overrides `getSelection` to throw, so the base editor's group-action dispatch is never used
     * for meta threads.
     */
    private class MetaThreadEditor extends BaseEditor<MetaThreadEditor> {

        private final List items;

        public MetaThreadEditor(List items) {
            super(AppMetaThreadManager.this.dataManager.getApplicationContext(), AppMetaThreadManager.this.dataManager);
            this.items = items;
        }

        /**
         * One command moves every item in the list to `folderId`; it uses the current mailbox
         * context, so it follows any `withCustomProfile` call.
         */
        private Command createMoveCommand(long folderId) {
            return SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory()
                    .createCommand(AppMetaThreadManager.this.dataManager.getApplicationContext(), getMailboxContext(), UpdateFolderMoveParams.fromMetaThreads(items, folderId));
        }

        @Override
        public Undoable commit() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable executeForId(long id) {
            // Trash is routed separately so that `moveToTrash` can add pending access checks for
            // both folders before the move.
            if (ContextualMailBoxFolder.isTrash(id)) {
                return moveToTrash();
            } else {
                return submitCommand(createMoveCommand(id), MetaThread.class);
            }
        }

        @Override
        public Undoable executeAll() {
            throw new UnsupportedOperationException();
        }

        @Override
        public List getSelection() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable executeDefault() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable executeMark(MarkOperation operation) {
            return submitCommand(SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().createCommand(AppMetaThreadManager.this.dataManager.getApplicationContext(),
                    getMailboxContext(), UpdateFolderMarkParams.fromMetaThreads(items, operation)), MetaThread.class);
        }

        @Override
        public Undoable executeCurrent() {
            // spam folder
            return submitCommand(createMoveCommand(950L), MetaThread.class);
        }

        /**
         * Routes every submission in this editor through the undo-listener path with self-check
         * off.
         */
        @Override
        Undoable submitCommand(Command cmd, Class modelClass) {
            return submitUndoableCommand(cmd, modelClass, false);
        }

        /**
         * Queues pending checks for the current folder and the trash folder.
         * `submitUndoableCommand` then runs them before the move command is submitted.
         */
        public Undoable moveToTrash() {
            getAccessChecker().addPendingFolders(AppMetaThreadManager.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(MailBoxFolder.trashFolderId());
            return submitCommand(createMoveCommand(MailBoxFolder.trashFolderId()), MetaThread.class);
        }


        /**
         * Checks run before submission, so a failed check throws before any command is queued. The
         * base submit throws a `RuntimeException` if `withSubmitter` was not called.
         */
        Undoable submitUndoableCommand(Command cmd, Class modelClass, boolean runSelfCheck) {
            getAccessChecker().runChecks();
            // Must call the super version: this editor's own submitCommand calls back into this
            // method and would recurse endlessly.
            Undoable undoable = super.submitCommand(cmd, modelClass);
            // The listener needs the search flag set through `withFlag`, so that undo uses the
            // right folder context.
            undoable.registerObserver(new JustUndoPreparedListener(AppMetaThreadManager.this.dataManager, getMailboxContext().getProfile().getLogin(), runSelfCheck, isInSearchContext()));
            return undoable;
        }
    }
}
