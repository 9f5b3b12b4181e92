/*
 * Marks messages as spam by moving them, in chunks of message ids, to a spam folder (id 950 unless
 * another id is given). The constructor queues a database select of changed mails, narrowed to
 * rows whose mFolder equals that folder. For each chunk, addDatabaseCommand clears value 2 through
 * SetMessagesFlagCommand. createServerCommand builds the server-side spam command from the
 * mailbox's transport. The same folder id drives both the select filter and the server command.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.FolderState;

public class MarkSpamRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {
    /**
     * Reuses the base changed-mails select and adds one extra condition on the mFolder column.
     */
    static class SelectChangedMailsCommandFromSpam extends SelectChangedMailsCommand {
        public SelectChangedMailsCommandFromSpam(Context context, Params params) {
            super(context, params);
        }

        @Override
        protected void addExtraConditions(Where where) throws SQLException {
            // The cast holds because MarkSpamRequest always builds this command with the nested
            // Params type.
            long spamFolder = ((SelectChangedMailsCommandFromSpam.Params) getParams()).getSpamFolder();
            where.and().eq("mFolder", spamFolder);
        }

        static class Params extends SelectChangedMailsCommand.Params {
            private final long mSpamFolderId;

            /**
             * Falls back to the default folder id 950 when no spam folder is given.
             */
            public Params(@NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
                this(accountInfo, folderState, MarkSpamRequest.MADE_MARK_FOLDER_ID);
            }

            /**
             * Equality keeps every base-class condition and also requires the same spam folder id,
             * so two params that differ only in folder are not equal.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof SelectChangedMailsCommandFromSpam.Params)) {
                    return false;
                }
                if (!super.equals(o)) {
                    return false;
                }

                SelectChangedMailsCommandFromSpam.Params params = (SelectChangedMailsCommandFromSpam.Params) o;

                return !(mSpamFolderId != params.mSpamFolderId);

            }

            public long getSpamFolder() {
                return mSpamFolderId;
            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                // Folds the 64-bit id into an int by XORing its high and low halves, so params
                // that are equal under equals also hash equally.
                result = 31 * result + (int) (mSpamFolderId ^ (mSpamFolderId >>> 32));
                return result;
            }

            public Params(@NotNull AccountInfo accountInfo, @Nullable FolderState folderState, long spamFolderId) {
                super(accountInfo, folderState, 2);
                mSpamFolderId = spamFolderId;
            }
        }
    }

    /**
     * Default spam folder id, used by the three-argument constructor and by the two-argument
     * Params constructor.
     */
    private static final long MADE_MARK_FOLDER_ID = 950L;
    private final long spamFolderId;

    public MarkSpamRequest(Context context, MailboxContext mailboxContext, boolean isMultiAccount) {
        this(context, mailboxContext, MADE_MARK_FOLDER_ID, isMultiAccount);
    }

    @Override
    protected void addDatabaseCommand(String[] messagesIds) {
        // Clears value 2 on exactly the ids in this chunk, for the current login.
        final SetMessagesFlagCommand.Params paramsForMarkedSpam = SetMessagesFlagCommand.Params.forClear(2, messagesIds, getLogin());
        addCommand(new SetMessagesFlagCommand(getContext(), paramsForMarkedSpam));
    }

    @Override
    protected Command createServerCommand(String... messagesIds) {
        // The transport is resolved from the mailbox context on each call, and the server command
        // targets spamFolderId.
        return MailboxProfileExtKt.createTransport(getMailboxContext()).createMarkSpamCommand(getContext(), getMailboxContext(), spamFolderId, messagesIds);
    }

    /**
     * The select params use the same markedSpamId as the server command, so the folder filter and
     * the move target always agree.
     */
    public MarkSpamRequest(Context context, MailboxContext mailboxContext, long markedSpamId, boolean isMultiAccount) {
        super(context, mailboxContext, isMultiAccount);
        spamFolderId = markedSpamId;
        SelectChangedMailsCommandFromSpam.Params params = new SelectChangedMailsCommandFromSpam.Params(
                new AccountInfo(getLogin(), CommonDataManager.from(context)), getFolderState(), markedSpamId);
        addCommand(new SelectChangedMailsCommandFromSpam(getContext(), params));
    }
}
