/*
 * Edits a set of mail messages, identified by string ids, through a BaseEditor subclass. Each
 * action first registers the folders it touches with the editor's access checker, then builds a
 * command and submits it. registerUndoable runs the access checks, passes the command to
 * BaseEditor and attaches a JustUndoPreparedListener with the current login. Moves go through
 * createMoveMessage, which packages the ids, target folder, an undo flag, account info and folder
 * state into an UpdateMailMessageMove that MoveMailMessageCommand wraps. Only executeForId and
 * executeDefault submit with undoPrepared true; the other actions use false.
 */
package ru.pelraro.logic.content.impl;

import android.app.Application;

import java.util.Arrays;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.database.UpdateMailMessageMove;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.JustUndoPreparedListener;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.cmd.MoveMailMessageCommand;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.cmd.UpdateMarkFlag;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.sync.AddActionFactory;
import ru.pelraro.logic.content.sync.ArchiveMailParams;
import ru.pelraro.logic.content.sync.SyncActionTypeInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.ReferenceTableStateKeeper;
import ru.pelraro.util.log.Log;

public class MailManagerImpl implements MailManager {
    private static final Log LOG = Log.getLog("MailManagerImpl");
    private final DefaultDataManagerImpl dataManager;

    public MailManagerImpl(DefaultDataManagerImpl dataManager) {
        this.dataManager = dataManager;
    }

    @Override
    public MailEditor editMails(String[] messageIds) {
        return new MailEditor(messageIds);
    }

    public class MailEditor extends BaseEditor<MailEditor> {
        /**
         * A private copy of the caller's array, so later changes by the caller do not reach the
         * commands. A null array fails in the constructor with NullPointerException.
         */
        private String[] messageIds;
        private final ReferenceRepoFactory referenceRepoFactory;

        public MailEditor(String[] messageIds) {
            super(MailManagerImpl.this.dataManager.getApplicationContext(), MailManagerImpl.this.dataManager);
            this.messageIds = Arrays.copyOf(messageIds, messageIds.length);
            this.referenceRepoFactory = ReferenceTableStateKeeper.from(getContext()).getReferenceRepoFactory();
        }

        private UpdateMailMessageMove createMoveMessage(long targetFolder, int undoFlag) {
            // Account info and folder state are read from the mailbox context when the move is
            // built, not when the editor was created.
            UpdateMailMessageMove.Params moveParams = new UpdateMailMessageMove.Params(targetFolder, undoFlag, false,
                    messageIds, MailboxContextUtil.getAccountInfo(getMailboxContext(), CommonDataManager.from(MailManagerImpl.this.dataManager.getApplicationContext())),
                    MailboxContextUtil.getFolderState(getMailboxContext()));
            return new UpdateMailMessageMove(MailManagerImpl.this.dataManager.getApplicationContext(), moveParams, this.referenceRepoFactory);
        }

        @Override
        public Undoable commit() {
            // commit sets flag value 8 on every listed message for the current login, wrapped in
            // UpdateMarkFlag. Only the current folder is registered, because nothing moves.
            getAccessChecker()
                    .addPendingFolders(MailManagerImpl.this.dataManager.getCurrentFolderId());
            Application context = MailManagerImpl.this.dataManager.getApplicationContext();
            SetMessagesFlagCommand command = new SetMessagesFlagCommand(context,
                    SetMessagesFlagCommand.Params.create(8, this.messageIds, MailboxContextUtil.getLogin(getMailboxContext())));
            return submitCommand(new UpdateMarkFlag(context, getMailboxContext(), command), MailMessage.class);
        }

        @Override
        public Undoable executeForId(long targetId) {
            getAccessChecker()
                    .addPendingFolders(MailManagerImpl.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(targetId);
            MailManagerImpl.LOG.d("move mails : " + Arrays.toString(this.messageIds) + " dst folder " + targetId);
            // clearNotification is true only when the context's folder counts as spam according to
            // ContextualMailBoxFolder.isSpam.
            boolean clearNotification = ContextualMailBoxFolder.isSpam(getMailboxContext().getFolderId());
            // The undo flag is 4 here, versus 2 in executeAll and executeCurrent; the value goes
            // unchanged into UpdateMailMessageMove.Params.
            UpdateMailMessageMove updateMailMessageMove = createMoveMessage(targetId, 4);

            MoveMailMessageCommand command = new MoveMailMessageCommand(MailManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(), targetId, messageIds, updateMailMessageMove, clearNotification);
            // Goes straight to registerUndoable with undoPrepared true, bypassing submitCommand,
            // which would pass false.
            return registerUndoable(command, MailMessage.class, true);
        }

        @Override
        public Undoable executeAll() {
            // Moves every listed message to folder 0L with undo flag 2 and clearNotification
            // always true, logging before and after the move is built.
            MailManagerImpl.LOG.d("unspam start");

            getAccessChecker()
                    .addPendingFolders(MailManagerImpl.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(0L);

            UpdateMailMessageMove updateMailMessageMove = createMoveMessage(0L, 2);
            MailManagerImpl.LOG.d("unspam submit");
            return submitCommand(new MoveMailMessageCommand(MailManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(), 0L, messageIds, updateMailMessageMove, true), MailMessage.class);
        }

        @Override
        public Undoable executeDefault() {
            getAccessChecker()
                    .addPendingFolders(MailManagerImpl.this.dataManager.getCurrentFolderId())
                    .addPendingFolders(500010L);

            // Archiving uses an ARCHIVE_MAIL sync action instead of a move command. Its parameters
            // carry the ids, the localized archive folder name, the current folder id and the
            // folder index, while the access checker gets the constant 500010L as the target.
            AddActionFactory factory = SyncActionTypeInfo.ARCHIVE_MAIL.getAddActionsFactory();
            int folderIndex = MailManagerImpl.this.dataManager.getFolderIndex();
            ArchiveMailParams actionParams = new ArchiveMailParams(Arrays.asList(messageIds), MailManagerImpl.this.dataManager.getApplicationContext().getResources().getString(com.my.mail.R.string.archive_folder), false, MailManagerImpl.this.dataManager.getCurrentFolderId(), folderIndex);
            return registerUndoable(factory.createCommand(MailManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(), actionParams), MailMessage.class, true);
        }

        @Override
        public Undoable executeMark(MarkOperation mark) {
            getAccessChecker().addPendingFolders(MailManagerImpl.this.dataManager.getCurrentFolderId());
            // The mark is applied in place, so only the current folder is registered.
            return submitCommand(new UpdateMarkFlag(MailManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(), mark, messageIds), MailMessage.class);
        }

        @Override
        public Undoable executeCurrent() {
            long currentFolderId = MailManagerImpl.this.dataManager.getCurrentFolderId();
            // The spam target comes from FolderGrantsManager using the current folder and 950L.
            // That resolved id is both registered and used as the move target.
            long spamFolderId = FolderGrantsManager.INSTANCE.getSpamFolderId(currentFolderId, 950L);

            getAccessChecker()
                    .addPendingFolders(currentFolderId)
                    .addPendingFolders(spamFolderId);

            // Here clearNotification comes from the secure viewer configuration, not from the
            // source folder as in executeForId.
            boolean clearNotification = ConfigurationRepository.from(MailManagerImpl.this.dataManager.getApplicationContext())
                    .getConfiguration().getSecureViewerConfig()
                    .isForcedInSpam();

            UpdateMailMessageMove moveMessage = createMoveMessage(spamFolderId, 2);
            return submitCommand(new MoveMailMessageCommand(MailManagerImpl.this.dataManager.getApplicationContext(), getMailboxContext(), spamFolderId, messageIds, moveMessage, clearNotification), MailMessage.class);
        }

        @Override
        Undoable submitCommand(Command command, Class classTag) {
            // Every action that calls submitCommand ends up in registerUndoable with undoPrepared
            // false.
            return registerUndoable(command, classTag, false);
        }

        Undoable registerUndoable(Command undoableCommand, Class classTag, boolean undoPrepared) {
            // Runs after the calling action has registered its pending folders and before
            // BaseEditor receives the command.
            getAccessChecker().runChecks();
            Undoable undoable = super.submitCommand(undoableCommand, classTag);
            undoable.registerObserver(new JustUndoPreparedListener(MailManagerImpl.this.dataManager,
                    getMailboxContext().getProfile().getLogin(), undoPrepared, isInSearchContext()));
            return undoable;
        }
    }
}
