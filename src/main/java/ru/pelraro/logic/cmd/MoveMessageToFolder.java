/*
 * Moves a set of messages into one target folder as a chained command. The constructor queues a
 * selection, a SelectChangedMailsCommand subclass, for flag mask 4 that is narrowed to this
 * folder's id. The two overrides give the base class its flag-clearing step and its server move
 * step. The same folder is both the selection filter and the move target, and it also takes part
 * in equals and hashCode.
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
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.serverapi.FolderState;

public class MoveMessageToFolder extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    private final MailBoxFolder folder;

    /**
     * Defaults mserver to false. The flag is passed straight to the base constructor.
     */
    public MoveMessageToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder folder) {
        this(context, mailboxContext, folder, false);
    }

    public MoveMessageToFolder(Context context, MailboxContext mailboxContext, MailBoxFolder folder, boolean mserver) {
        super(context, mailboxContext, mserver);
        this.folder = folder;

        // The login and getFolderState come from the base class, so super has to run before this
        // line.
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.from(context));
        // The mask 4 here is the same value that clearMessagesFlag clears, so the two should
        // change together.
        SelectMoveMailsCommand.Params params = new SelectMoveMailsCommand.Params(4, folder.getId(), accountInfo, getFolderState());
        SelectChangedMailsCommand cmd = new SelectMoveMailsCommand(getContext(), params);
        addCommand(cmd);
    }

    /**
     * Queues a database command that clears mask 4 on the given ids for this login. The command
     * does not run here; it runs later in the chain.
     */
    @Override
    protected void clearMessagesFlag(String[] ids) {
        SetMessagesFlagCommand.Params clearFlagParams =
                SetMessagesFlagCommand.Params.forClear(4, ids, getLogin());
        SetMessagesFlagCommand cmd = new SetMessagesFlagCommand(getContext(), clearFlagParams);
        addCommand(cmd);
    }

    /**
     * Builds a transport from the mailbox context on every call and asks it for one move command
     * for exactly these ids into the folder.
     */
    @Override
    protected Command createMoveCommand(String... ids) {
        return MailboxProfileExtKt.createTransport(getMailboxContext())
                .move(getContext(), getMailboxContext(), folder, ids);
    }

    /**
     * Two moves are equal only when the runtime class, the base state and the target folder all
     * match, so moving the same ids to different folders gives unequal commands.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        MoveMessageToFolder that = (MoveMessageToFolder) o;

        return folder.equals(that.folder);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + folder.hashCode();
        return result;
    }

    static class SelectMoveMailsCommand extends SelectChangedMailsCommand {

        public SelectMoveMailsCommand(Context context, Params params) {
            super(context, params);
        }

        /**
         * Adds an AND on the mFolder column to the conditions the base query builds. The folder id
         * is read through Params because getParams returns the base type.
         */
        @Override
        protected void addExtraConditions(Where where) throws SQLException {
            where.and().eq("mFolder", Params.getFolder((Params) getParams()));
        }

        public static class Params extends SelectChangedMailsCommand.Params {
            private final long mFolder;

            public Params(int flagsOfInterest, long folder, @NotNull AccountInfo accountInfo, @Nullable FolderState folderState) {
                super(accountInfo, folderState, flagsOfInterest);
                mFolder = folder;
            }

            static long getFolder(Params params) {
                return params.mFolder;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (!(o instanceof Params)) return false;
                if (!super.equals(o)) return false;

                Params params = (Params) o;

                return mFolder == params.mFolder;
            }

            @Override
            public int hashCode() {
                int result = super.hashCode();
                // Folds the 64-bit id into 32 bits by XOR-ing its two halves; for example, id 5
                // gives 5.
                result = 31 * result + (int) (mFolder ^ (mFolder >>> 32));
                return result;
            }
        }
    }
}
