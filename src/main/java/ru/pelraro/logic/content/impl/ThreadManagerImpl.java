/*
 * Implements thread operations on a data manager by handing out editors bound to a list of thread
 * ids and one source folder. Each editor action runs the access checker first, builds a database
 * or sync command, and submits it through the base editor. That command is optionally wrapped in a
 * folder access command group, and a JustUndoPreparedListener is attached to it. Moves, marks,
 * archiving, spam and unspam all share executeForFolder as their single submission path.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.threads.mark.MarkThreadsDbCmd;
import ru.pelraro.data.cmd.database.threads.move.MoveThreadsDbCmd;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.cmd.DatabaseFolderAccessCommand;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.sync.AddActionFactory;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionTypeInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;

class ThreadManagerImpl implements ThreadManager {

    private final DefaultDataManagerImpl dataManager;

    public ThreadManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public Editor editThreads(String[] threadIds) {
        // The data manager's current folder at this moment becomes the editor's fixed source
        // folder.
        return createSingleFolderEditor(Arrays.asList(threadIds), dataManager.getCurrentFolderId());
    }

    public Editor createSingleFolderEditor(List<String> threadIds, long folderId) {
        return new SingleFolderThreadEditor(threadIds, folderId);
    }

    /**
     * Editor for threads that all sit in the single source folder given at construction.
     */
    private class SingleFolderThreadEditor extends BaseEditor<SingleFolderThreadEditor> {
        private List<String> threadIds;
        private long folderId;

        public SingleFolderThreadEditor(List<String> threadIds, long folderId) {
            super(dataManager.getApplicationContext(), dataManager);
            this.threadIds = threadIds;
            this.folderId = folderId;
        }

        private MailboxProfile getProfile() {
            return getMailboxContext().getProfile();
        }

        private String getLogin() {
            return getProfile().getLogin();
        }

        @Override
        Undoable submitCommand(Command command, Class baseClassToOptimize) {
            return executeForFolder(command, baseClassToOptimize, false, false);
        }

        @Override
        public Undoable commit() {
            // Each thread is replaced by its last message id in the current folder, so the flag
            // update targets messages rather than threads.
            List<String> ids = new ArrayList<>();
            for (String threadId : threadIds) {
                ids.add(dataManager.getThread(getAccessCallBackHolder(), threadId)
                        .getLastMessageId(dataManager.getCurrentFolderId()));
            }

            // The current folder is queued here, and executeForFolder then adds the editor's own
            // folder, so one run checks both.
            getAccessChecker().addPendingFolders(dataManager.getCurrentFolderId());
            Application context = dataManager.getApplicationContext();
            SetMessagesFlagCommand cmd = new SetMessagesFlagCommand(context, SetMessagesFlagCommand.Params.create(8,
                    ids.toArray(new String[0]), MailboxContextUtil.getLogin(getMailboxContext())));
            // The last argument true makes executeForFolder submit this command directly, without
            // the DatabaseFolderAccessCommand wrapper.
            return executeForFolder(new UpdateMarkFlag(context, getMailboxContext(), cmd),
                    MailThreadRepresentation.class, false, true);
        }

        Undoable executeForFolder(Command command, Class<?> baseClassToOptimize, boolean requiresStatus, boolean foldAfterExecuting) {
            // Checks run before the command is built, and a failing check throws before anything
            // is submitted. Pending ids are cleared afterwards either way.
            getAccessChecker().addPendingFolders(folderId).runChecks();
            final CommandGroup accessCommands = new DatabaseFolderAccessCommand(getContext(), getMailboxContext());
            final Undoable submittedCommand;
            // With false the command runs inside a DatabaseFolderAccessCommand group, and the
            // group is what gets submitted.
            if (!foldAfterExecuting) {
                accessCommands.addCommand(command);
                submittedCommand = super.submitCommand(accessCommands, baseClassToOptimize);
            } else {
                submittedCommand = super.submitCommand(command, baseClassToOptimize);
            }
            // The observer gets the login, whether status is required and whether the editor is in
            // a search context.
            submittedCommand.registerObserver(new JustUndoPreparedListener(dataManager,
                    getMailboxContext().getProfile().getLogin(), requiresStatus, isInSearchContext()));
            return submittedCommand;
        }

        @Override
        public Undoable executeForId(long id) {
            // Access is checked for the destination folder as well, through the base editor.
            withPendingAccessCheck(id);
            final ReferenceRepoFactory referenceRepoFactory = ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory();
            // Moves the threads from the source folder to folder id, using the reference
            // repository factory taken from the context's state keeper.
            return executeWithNotify(new MoveThreadsDbCmd(getContext(), new MoveThreadsDbCmd.Params(getLogin(), threadIds, folderId, id), referenceRepoFactory));
        }

        @Override
        public Undoable executeAll() {
            // 950 is the spam folder
            if (folderId == 950L) {
                // Threads in folder 950 move to folder 0, and threads in any other source folder
                // make this call throw.
                return executeForId(0L);
            }
            throw new IllegalStateException("Cannot unspam thread not being in spam folder");
        }

        @Override
        public Undoable executeDefault() {
            // Archiving queues the current folder and folder 500010 for the access check.
            getAccessChecker().addPendingFolders(dataManager.getCurrentFolderId()).addPendingFolders(500010L);
            AddActionFactory factory = SyncActionTypeInfo.ARCHIVE_MAIL.getAddActionsFactory();
            int folderIndex = dataManager.getFolderIndex();
            String archiveFolder = dataManager.getApplicationContext().getResources().getString(com.my.mail.R.string.archive_folder);
            // The archive folder name comes from a string resource, and the source folder and
            // folder index tell the sync action where the threads start.
            ArchiveMailParams params = new ArchiveMailParams(threadIds, archiveFolder, true, folderId, folderIndex);
            final Command command = factory.createCommand(dataManager.getApplicationContext(), getMailboxContext(), params);
            return executeWithNotify(command);
        }

        @Override
        public Undoable executeMark(MarkOperation markOperation) {
            // Marks go through submitCommand, so they are wrapped in the access group and
            // submitted without requiring status.
            return submitCommand(new MarkThreadsDbCmd(getContext(),
                            new MarkThreadsDbCmd.Params(markOperation, threadIds, getLogin(), folderId)),
                    MailThreadRepresentation.class
            );
        }

        @Override
        public Undoable executeCurrent() {
            // Moves the threads to folder 950, the id executeAll treats as the spam folder.
            return executeForId(950L);
        }

        Undoable executeWithNotify(Command command) {
            // Wrapped submission that requires status, used by moves and archiving.
            return executeForFolder(command, MailThreadRepresentation.class, true, false);
        }
    }
}
