/*
 * Applies a MarkOperation to a set of mail ids of one account. buildCountersDigest selects the
 * mails whose markable field does not yet hold the operation's result, records an undo snapshot
 * and tallies per-thread and per-folder counter changes. It then sets the operation's bit in
 * changes, writes the markable field and updates meta threads. For PIN_SET it also makes sure the
 * account has a pinned-mails virtual thread. The base class then applies the digest to folder,
 * account and thread counters.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.PinnedMailsVirtualThread;
import ru.pelraro.logic.cmd.CountersChangesDigest;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;

public class UpdateMailMessageFlag extends UpdateMailMessageBase<UpdateMailMessageFlag.Params> {

    private final static Log logger = Log.getLog(UpdateMailMessageFlag.class.getSimpleName());

    public UpdateMailMessageFlag(Context context, Params params) {
        super(context, params);
    }

    public static class Params extends ServerCommandBaseParams {

        final MarkOperation operation;
        final String[] mails;

        public Params(@NotNull MarkOperation operation,
                      @NotNull String[] mails,
                      @NotNull AccountInfo accountInfo,
                      @Nullable FolderState folderState) {
            super(accountInfo, folderState);

            this.operation = operation;
            // The array is copied, so later changes to the caller's array do not alter these
            // params or their equality.
            this.mails = Arrays.copyOf(mails, mails.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            if (!super.equals(o)) {
                return false;
            }

            Params params = (Params) o;

            if (!Arrays.equals(mails, params.mails)) {
                return false;
            }
            return operation == params.operation;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (operation != null ? operation.hashCode() : 0);
            result = 31 * result + (mails != null ? Arrays.hashCode(mails) : 0);
            return result;
        }
    }

    /**
     * Runs after the mails are updated. It does nothing for other operations or a null login, and
     * it creates the thread only when a query by account finds none.
     */
    private void ensurePinnedThread(MarkOperation operation, String accountName) throws SQLException {
        // Create the virtual thread for pinned mails if the account has none yet
        if (operation == MarkOperation.PIN_SET && accountName != null) {
            Dao<PinnedMailsVirtualThread, Object> dao = createDatabaseDaoProvider().getDao(PinnedMailsVirtualThread.class);
            PinnedMailsVirtualThread model = dao.queryBuilder().where().eq("account", accountName).queryForFirst();
            if (model == null) {
                dao.create(PinnedMailsVirtualThread.createPinnedMailsVirtualThread(accountName));
            }
        }
    }

    /**
     * Already-marked mails are excluded, so they are neither counted nor rewritten: marking ids
     * {a, b} when a already holds the result touches only b. Because this filter tests the
     * markable field, every step using it must run before updateMarkableField, which makes it
     * match nothing.
     */
    private void applyMailsFilter(StatementBuilder<?, ?> statement) throws SQLException {
        String markableFieldName = getParams().operation.getMarkableFieldName(MailMessage.stub());
        statement.where().in("_id", getParams().mails).and()
                .eq("account", getParams().getLogin())
                .and()
                .ne(markableFieldName, getParams().operation.getOperationResult());
    }

    /**
     * Each selected mail moves exactly one counter by one for its thread and folder, with the
     * counter chosen by the operation. An operation without a case leaves the digest unchanged.
     */
    private void updateDigest(CountersChangesDigest digest, MailMessage mailMessage) {
        switch (getParams().operation) {
            case FLAG_UNSET:
                digest.getReadCounter().decrement(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
            case FLAG_SET:
                digest.getReadCounter().increment(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
            case UNREAD_UNSET:
                digest.getSenderCounter().decrement(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
            case UNREAD_SET:
                digest.getSenderCounter().increment(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
            case PIN_SET:
                digest.getFlagCounter().increment(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
            case PIN_UNSET:
                digest.getFlagCounter().decrement(mailMessage.getMailThreadId(), mailMessage.getFolderId());
                break;
        }
    }

    private int updateMarkableField(Dao<MailMessage, Integer> dao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> statement = dao.updateBuilder();
        String markableFieldName = getParams().operation.getMarkableFieldName(MailMessage.stub());

        applyMailsFilter(statement);

        // This write empties the shared filter's result, which is why it is the last step to use
        // it.
        statement.updateColumnValue(markableFieldName, getParams().operation.getOperationResult());
        return statement.update();
    }

    private int updateChangesBits(Dao<MailMessage, Integer> dao) throws SQLException {
        UpdateBuilder<MailMessage, Integer> statement = dao.updateBuilder();

        applyMailsFilter(statement);

        // updateColumnExpression sets changes to an SQL expression built by getUpdateBitStatement
        // from the column name and the operation's bit index, not to a Java constant.
        statement.updateColumnExpression("changes",
                getUpdateBitStatement("changes", getParams().operation.getBitIndex(), true));

        logger.d("updateStatement : " + statement.prepareStatementString());
        return statement.update();
    }

    @Override
    protected CountersChangesDigest buildCountersDigest(Dao<MailMessage, Integer> dao) throws SQLException {
        CountersChangesDigest digest = new CountersChangesDigest();
        QueryBuilder<MailMessage, Integer> queryBuilder = dao.queryBuilder();
        applyMailsFilter(queryBuilder);

        // The snapshot uses the same filter and is taken before any write, so it holds the rows as
        // they were.
        recordUndo("mail_message", MailMessage.class, queryBuilder);

        // The folder id is -1 when no FolderState was given.
        MetaThreadUpdater metaThreadUpdater = new MetaThreadUpdater(new DbDaoProvider(),
                getParams().getLogin(), getParams().getFolderState() == null ? -1 : getParams().getFolderState().getFolderId(),
                getContext());
        // The query must run before the two updates; afterwards the filter would match no mail and
        // the digest would stay empty.
        List<MailMessage> messages = queryBuilder.query();
        for (MailMessage mailMessage : messages) {
            updateDigest(digest, mailMessage);
        }

        // changes is updated before the markable field because both use the filter, and only this
        // order lets the bit update still find the mails.
        updateChangesBits(dao);
        updateMarkableField(dao);

        // Meta threads are updated only after the mail rows hold their new values.
        metaThreadUpdater.updateAll();

        ensurePinnedThread(getParams().operation, getParams().getLogin());
        return digest;
    }

    /**
     * Gives MetaThreadUpdater this command's DAO lookup and undo recording, so the table changes
     * it makes are recorded through this command's recordUndo, as the mail changes are.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {

        @Override
        public <T> void recordTableChange(String tableName, Class<T> tableClass, QueryBuilder where)
                throws SQLException {
            recordUndo(tableName, tableClass, where);
        }

        @Override
        public Dao getDao(Class clazz) {
            return UpdateMailMessageFlag.this.getDao(clazz);
        }
    }

}
