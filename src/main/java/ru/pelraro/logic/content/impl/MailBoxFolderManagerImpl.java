/*
 * Edits a list of mailbox folders through a BaseEditor subclass. Each action registers the folders
 * it touches as pending with the editor's access checker, builds a command from a
 * SyncActionTypeInfo factory, and submits it. Submission runs the access checks first, then hands
 * the command to BaseEditor and attaches a JustUndoPreparedListener carrying the current login, an
 * undo-prepared flag and whether the editor is in a search context. Every folder action here
 * submits with undoPrepared false.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.data.cmd.database.folders.mark.UpdateFolderMarkParams;
import ru.pelraro.data.cmd.database.folders.move.UpdateFolderMoveParams;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailBoxFolderManager;
import ru.pelraro.logic.content.sync.SyncActionTypeInfo;
import ru.pelraro.mailbox.cmd.Command;

public class MailBoxFolderManagerImpl implements MailBoxFolderManager {

    private final DefaultDataManagerImpl dataManager;

    public MailBoxFolderManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor editFolders(List folders) {
        return new MailBoxFolderEditor(folders);
    }

    private class MailBoxFolderEditor extends BaseEditor<MailBoxFolderEditor> {
        /**
         * Stored as given rather than copied, so changes the caller makes to the list before an
         * action runs are seen when the command is built.
         */
        private final List folders;

        public MailBoxFolderEditor(List folders) {
            super(MailBoxFolderManagerImpl.this.dataManager.getApplicationContext(), MailBoxFolderManagerImpl.this.dataManager);
            this.folders = folders;
        }

        /**
         * Shared by executeForId, executeAll and executeCurrent; only the target id differs
         * between them.
         */
        private Command createMoveCommand(long targetId) {
            return SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MOVE.getAddActionsFactory().createCommand(
                    MailBoxFolderManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(),
                    UpdateFolderMoveParams.fromFolders(folders, targetId));
        }

        /**
         * This editor does not support commit or getSelection; both throw
         * UnsupportedOperationException.
         */
        @Override
        public Undoable commit() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable executeForId(long targetId) {
            // Both the source and target folders are registered before submitCommand, so that
            // runChecks, called inside registerUndoable, comes after every folder is registered.
            getAccessChecker()
                    .addPendingFolders(MailBoxFolderManagerImpl.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(targetId);

            return submitCommand(createMoveCommand(targetId), MailBoxFolder.class);
        }

        @Override
        public Undoable executeAll() {
            // Same as executeForId, with the target fixed at 0L.
            getAccessChecker()
                    .addPendingFolders(MailBoxFolderManagerImpl.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(0L);

            return submitCommand(createMoveCommand(0L), MailBoxFolder.class);
        }

        @Override
        public List getSelection() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Undoable executeDefault() {
            // The archive target is resolved from the current folder with 500010L as the second
            // argument. The access checker is given 500010L itself, not the resolved id.
            long currentFolderId = MailBoxFolderManagerImpl.this.dataManager.getCurrentFolderId();
            long archiveFolderId = FolderGrantsManager.INSTANCE.getArchiveFolderIdForFolder(currentFolderId, 500010L);
            getAccessChecker()
                    .addPendingFolders(currentFolderId)
                    .addPendingFolders(500010L);

            // Uses the archive action type rather than the move type, with parameters built from
            // the resolved archive id.
            return submitCommand(SyncActionTypeInfo.CHANGE_MAIL_FOLDER_ARCHIVE.getAddActionsFactory().createCommand(
                    MailBoxFolderManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(),
                    UpdateFolderMoveParams.fromFolders(folders, archiveFolderId)), MailBoxFolder.class);
        }

        @Override
        public Undoable executeMark(MarkOperation mark) {
            // Marking does not move anything, so only the current folder is registered.
            getAccessChecker()
                    .addPendingFolders(MailBoxFolderManagerImpl.this.dataManager.getCurrentFolderId());

            return submitCommand(SyncActionTypeInfo.CHANGE_MAIL_FOLDER_MARK.getAddActionsFactory().createCommand(
                    MailBoxFolderManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(),
                    UpdateFolderMarkParams.fromFolders(folders, mark)), MailBoxFolder.class);
        }

        @Override
        public Undoable executeCurrent() {
            long currentFolderId = MailBoxFolderManagerImpl.this.dataManager.getCurrentFolderId();
            // The spam target is resolved by FolderGrantsManager from the current folder and 950L.
            // Unlike in archiving, the resolved id is what the access checker receives.
            long spamFolderId = FolderGrantsManager.INSTANCE.getSpamFolderId(currentFolderId, 950L);
            getAccessChecker()
                    .addPendingFolders(currentFolderId)
                    .addPendingFolders(spamFolderId);

            return submitCommand(createMoveCommand(spamFolderId), MailBoxFolder.class);
        }

        /**
         * Overridden so that every submission from this editor goes through registerUndoable with
         * undoPrepared false.
         */
        @Override
        Undoable submitCommand(Command command, Class classTag) {
            return registerUndoable(command, classTag, false);
        }

        Undoable registerUndoable(Command undoableCommand, Class classTag, boolean undoPrepared) {
            // The command reaches BaseEditor only after runChecks returns. The listener is then
            // attached to the Undoable that BaseEditor returns.
            getAccessChecker().runChecks();
            Undoable undoable = super.submitCommand(undoableCommand, classTag);

            undoable.registerObserver(
                    new JustUndoPreparedListener(MailBoxFolderManagerImpl.this.dataManager,
                            getMailboxContext().getProfile().getLogin(),
                            undoPrepared, isInSearchContext()));
            return undoable;
        }
    }
}
