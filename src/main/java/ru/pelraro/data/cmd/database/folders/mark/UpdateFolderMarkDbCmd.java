/*
 * Applies a mark operation (the UNREAD, FLAG and PIN set and unset pairs) to whole folders of one
 * account in the local database, recording undo data along the way. The operation, account, folder
 * infos and the folder ids derived from them are captured from the params at construction, and
 * every step shares them. request runs a fixed sequence: it sets the operation's change bit on
 * eligible messages, then runs the inherited folder, message and meta thread steps, which get
 * their column changes from the protected overrides here. It then updates thread representation
 * length counters and finally rebuilds meta threads per folder. The summed row counts and the undo
 * holder are returned together in one CommonResponse.
 */
package ru.pelraro.data.cmd.database.folders.mark;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.utils.JsonUtils;

public class UpdateFolderMarkDbCmd extends UpdateFolderBase<UpdateFolderMarkParams, MailBoxFolder, Integer> {
    private final MarkOperation operation;
    /**
     * Folder ids taken from folderInfos in the same order, built once in the constructor.
     */
    private final List folderIds;
    private final List folderInfos;
    private final String account;

    /**
     * folderInfos must be assigned before collectFolderIds runs, because that method reads the
     * field.
     */
    public UpdateFolderMarkDbCmd(Context context, UpdateFolderMarkParams params) {
        super(context, MailBoxFolder.class, params);
        this.operation = params.getOperation();
        folderInfos = params.getFolderInfoList();
        this.folderIds = collectFolderIds();
        account = params.getAccount();
    }

    /**
     * Returns only the SQL text of a condition on the changes column, for embedding through raw()
     * elsewhere. The mask is 1 shifted by the bit index, so bit index 3 gives mask 8 and the text
     * "changes & 8 != 8".
     */
    private String buildMessageChangesWhere(int changesBits) throws SQLException {
        QueryBuilder builder = getDaoForClass(MailMessage.class).queryBuilder();
        Where<MailMessage, String> where = builder.where();
        int mask = 1 << changesBits;
        // matches messages whose change bit is not set yet
        where.raw("changes & " + mask + " != " + mask);
        return where.getStatement();
    }

    /**
     * An empty folderInfos gives an empty list; the ids keep the order of the infos.
     */
    private List collectFolderIds() {
            List ids = new ArrayList<>(folderInfos.size());
            for (FolderInfo folderInfo : (List<FolderInfo>) folderInfos) {
                ids.add(folderInfo.getFolderId());
            }
            return ids;
    }

    /**
     * Runs one MetaThreadUpdater per folder with a shared DbDaoProvider, which routes
     * recordTableChange into this command's recordUndo and getDao to this command's DAOs.
     */
    private void updateMetaThreads() throws SQLException {
        MetaThreadUpdater.DaoProvider provider = new DbDaoProvider();
        for (Long folderId : (List<Long>) folderIds) {
            new MetaThreadUpdater(provider, account, folderId, getContext()).updateAll();
        }
    }

    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        switch (operation) {
            case UNREAD_SET:
                updateBuilder.updateColumnExpression("unread_count", "msg_count");
                updateBuilder.updateColumnExpression("unread_threads_count", "threads_count");
                return updateBuilder.update();
            case UNREAD_UNSET:
                updateBuilder.updateColumnValue("unread_count", 0);
                updateBuilder.updateColumnValue("unread_threads_count", 0);
                return updateBuilder.update();


        }
        // Reached for the flag and pin operations, which leave folder counters untouched and
        // report 0 rows.
        return 0;
    }

    @Override
    protected int applyMetaThreadsUpdate(UpdateBuilder<MetaThread, String> metaThreadUpdateBuilder) throws SQLException {
        switch (operation) {
            case UNREAD_SET:
                metaThreadUpdateBuilder.updateColumnExpression("unread_count", "messages_count");
                metaThreadUpdateBuilder.updateColumnExpression("new_emails_count", "messages_count");
                return metaThreadUpdateBuilder.update();
            case UNREAD_UNSET:
                metaThreadUpdateBuilder.updateColumnValue("unread_count", 0);
                metaThreadUpdateBuilder.updateColumnValue("new_emails_count", 0);
                metaThreadUpdateBuilder.updateColumnValue("last_senders", JsonUtils.collectionToJsonString(Collections.emptyList()));
                return metaThreadUpdateBuilder.update();
            default:
                return 0;
        }
    }

    @Override
    protected void prepareMessageQuery(QueryBuilder<MailMessage, String> queryBuilder) {
    }

    @Override
    protected void prepareMessageUpdate(Where<MailMessage, String> where, UpdateBuilder<MailMessage, String> updateBuilder) throws SQLException {
        switch (operation) {
            case UNREAD_SET:
            case UNREAD_UNSET:
                updateBuilder.updateColumnValue("is_new", getParams().getOperation().getOperationResult());
                break;
            case FLAG_SET:
            case FLAG_UNSET:
                updateBuilder.updateColumnValue("is_flagged", getParams().getOperation().getOperationResult());
                break;
            case PIN_UNSET:
            case PIN_SET:
                updateBuilder.updateColumnValue("is_pinned", getParams().getOperation().getOperationResult());
                break;
        }
    }

    @Override
    protected void prepareMessageUpdateFields(UpdateBuilder<MailMessage, String> updateBuilder) throws SQLException {
        updateBuilder.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", operation.getBitIndex(), operation.getOperationResult()));
    }

    @Override
    protected void prepareFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("messages_last_modified", 1);
        updateBuilder.updateColumnValue("threads_last_modified", 1);
    }

    /**
     * For each folder, selects this account's messages in that folder whose operation bit is still
     * clear and whose _id is at most the folder's server last message id with dashes removed. It
     * records undo for that selection, then sets the bit. For example, a last message id "a-b"
     * becomes "ab", so the condition is _id <= "ab". Returns the rows updated over all folders; an
     * empty folder list returns 0.
     */
    public int updateMarkedMessages() throws SQLException {
        Dao<MailMessage, String> dao = getDaoForClass(MailMessage.class);
        int ret = 0;
        for (FolderInfo folderInfo : (List<FolderInfo>) this.folderInfos) {
            QueryBuilder<MailMessage, String> queryBuilder = dao.queryBuilder();
            Where where = queryBuilder.where()
                    .eq("mFolder", folderInfo.getFolderId())
                    .and().eq("account", account)
                    .and().raw(buildMessageChangesWhere(operation.getBitIndex()))
                    .and().le("_id", folderInfo.getServerLastMessageId().replace("-", ""));
            // Undo is recorded from the same query builder before the update runs, while the
            // matched rows still have the bit clear.
            recordUndo("mail_message", MailMessage.class, queryBuilder);
            UpdateBuilder<MailMessage, String> updateBuilder = dao.updateBuilder();
            updateBuilder.setWhere(where);
            // true is passed here whatever the operation's result, so this step always sets the
            // bit; prepareMessageUpdateFields uses the operation's own result instead.
            updateBuilder.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", operation.getBitIndex(), true));
            ret += updateBuilder.update();
        }
        return ret;
    }

    /**
     * Each SET copies messages_count into the matching length column, and each UNSET zeroes it.
     * For example, after FLAG_SET a representation with messages_count 5 gets length_flagged 5.
     */
    protected void updateLengthCounters(UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder) throws SQLException {
        switch (operation) {
            case UNREAD_SET:
                updateBuilder.updateColumnExpression("length_unread", "messages_count");
                break;
            case UNREAD_UNSET:
                updateBuilder.updateColumnValue("length_unread", 0);
                break;
            case FLAG_SET:
                updateBuilder.updateColumnExpression("length_flagged", "messages_count");
                break;

            case FLAG_UNSET:
                updateBuilder.updateColumnValue("length_flagged", 0);
                break;
            case PIN_SET:
                updateBuilder.updateColumnExpression("length_pinned", "messages_count");
                break;
            case PIN_UNSET:
                updateBuilder.updateColumnValue("length_pinned", 0);
                break;
        }
    }

    /**
     * Builds the where on the given statement builder. It restricts rows to the given folders and
     * to mail threads of the account, through a subquery that selects the id of MailThread rows
     * with that account. The account parameter shadows the field of the same name.
     */
    protected Where buildThreadsWhere(StatementBuilder<MailThreadRepresentation, Integer> statementBuilder, String account, List folders) throws SQLException {
        QueryBuilder<MailThread, Integer> mailThreadDatabaseQueryBuilder = this.<MailThread, Integer>getDao(MailThread.class).queryBuilder();
        mailThreadDatabaseQueryBuilder
                .where().eq("account", account);
        return statementBuilder.where().in("folder_id", folders)
                .and().in("mail_thread", mailThreadDatabaseQueryBuilder.selectColumns("id"));
    }

    /**
     * The where is built on a query builder first, so the same selection can be handed to
     * recordUndo and then attached to the update builder with setWhere. The undo snapshot is
     * therefore taken before updateLengthCounters changes any column.
     */
    protected int updateThreadRepresentations(String account, List<Long> folders) throws SQLException {
        QueryBuilder<MailThreadRepresentation, Integer> threadRepresentationDatabaseQueryBuilder = getDaoForClass(MailThreadRepresentation.class).queryBuilder();
        Where<MailThreadRepresentation, Integer> where = buildThreadsWhere(threadRepresentationDatabaseQueryBuilder, account, folders);
        recordUndo("mail_thread_representation", MailThreadRepresentation.class, threadRepresentationDatabaseQueryBuilder);
        UpdateBuilder<MailThreadRepresentation, Integer> updateBuilder = getDaoForClass(MailThreadRepresentation.class).updateBuilder();
        updateBuilder.setWhere(where);
        updateLengthCounters(updateBuilder);
        return updateBuilder.update();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        int updated = 0;
        updated += updateMarkedMessages();
        updated += updateMessagesByFolderInfo(account, folderInfos);
        updated += updateMessagesInFolders(account, folderIds);
        updated += updateFoldersAndRefreshUnread(account, folderIds);
        updated += updateThreadRepresentations(account, folderIds);
        updated += updateFoldersOneByOne(account, folderIds);
        updated += updateMetaThreadsInFolders(account, folderIds);
        updateMetaThreads();
        return new AsyncDbHandler.CommonResponse<>(updated, getUndoHolder());
    }

    /**
     * Adapter that gives MetaThreadUpdater this command's undo recording and DAO lookup; as an
     * inner class it acts on the enclosing command's state.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public void recordTableChange(String tableName, Class entityType, QueryBuilder queryBuilder) throws SQLException{
            recordUndo(tableName, entityType, queryBuilder);
        }

        @Override
        public Dao getDao(Class entityType) {
            return UpdateFolderMarkDbCmd.this.getDao(entityType);
        }
    }
}
