/*
 * Shared template for commands that change folders, their messages and meta threads for one
 * account. Each helper builds a filter on a query builder, passes that builder to recordUndo with
 * the table name, then points an update builder at the same Where and lets a subclass hook set the
 * columns. Hooks named apply... run the update and return its row count, while hooks named
 * prepare... only configure the builder and the helper calls update() itself. After folder
 * changes, refreshUnreadCount recomputes the account's total unread count from all its folders.
 */
package ru.pelraro.data.cmd.database.folders;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public abstract class UpdateFolderBase<P, R, ID> extends DatabaseCommandBase<P, R, ID> {

    private static final Log log = Log.getLog("UpdateFolderBase");

    public UpdateFolderBase(Context context, Class<R> resultClass, P params) {
        super(context, resultClass, params);
    }

    /**
     * Selects messages in one folder and account whose _id is greater than lastMessageId with
     * every hyphen removed; for example, "12-34" becomes "1234". lastMessageId must not be null,
     * because replace is called on it.
     */
    private Where<MailMessage, String> buildMessageFilter(StatementBuilder<MailMessage, String> builder, long folderId, String login, String lastMessageId) throws SQLException {
        return builder.where()
                .eq("mFolder", folderId)
                .and()
                .eq("account", login)
                .and()
                .gt("_id", lastMessageId.replace("-", ""));
    }

    /**
     * Updates all listed folders with one IN statement and one undo record; the count returned is
     * whatever applyFolderUpdate reports.
     */
    private int updateFoldersByIds(String accountName, List<Long> ids) throws SQLException {
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> foldersQueryBuilder = folderDao.queryBuilder();
        Where<MailBoxFolder, Integer> where = foldersQueryBuilder.where()
                .in("_id", ids)
                .and()
                .eq("account", accountName);
        recordUndo("folder", MailBoxFolder.class, foldersQueryBuilder);
        UpdateBuilder<MailBoxFolder, Integer> updateFolderBuilder = folderDao.updateBuilder();
        updateFolderBuilder.setWhere(where);
        return applyFolderUpdate(updateFolderBuilder);
    }

    /**
     * Raw-typed DAO lookup used by updateMessagesByFolderInfo, so a subclass can override which
     * DAO that method receives.
     */
    protected Dao getDaoForClass(Class aClass) {
        return getDao(aClass);
    }

    /**
     * Only the folder row count is returned; the unread refresh adds nothing to it and handles its
     * own SQL errors.
     */
    protected int updateFoldersAndRefreshUnread(String accountName, List<Long> ids) throws SQLException {
        int result = 0;
        result += updateFoldersByIds(accountName, ids);
        refreshUnreadCount(accountName);
        return result;
    }

    /**
     * Unlike updateFoldersByIds, this records undo and runs a separate update for each folder id,
     * summing the counts; an empty list returns 0 without touching the database.
     */
    protected int updateFoldersOneByOne(String accountName, List<Long> ids) throws SQLException {
        int updatedFolders = 0;
        Dao<MailBoxFolder, Integer> folderDao = getDao(MailBoxFolder.class);
        for (long folderId : ids) {
            QueryBuilder<MailBoxFolder, Integer> foldersQueryBuilder = folderDao.queryBuilder();
            Where<MailBoxFolder, Integer> where = foldersQueryBuilder.where()
                    .eq("account", accountName)
                    .and()
                    .eq("_id", folderId);
            recordUndo("folder", MailBoxFolder.class, foldersQueryBuilder);
            UpdateBuilder<MailBoxFolder, Integer> updateFolderBuilder = folderDao.updateBuilder();
            updateFolderBuilder.setWhere(where);
            prepareFolderUpdate(updateFolderBuilder);
            updatedFolders += updateFolderBuilder.update();
        }
        return updatedFolders;
    }

    /**
     * For each FolderInfo, changes the messages newer than the server's last message id in that
     * folder, recording undo per folder and summing the updated rows.
     */
    protected int updateMessagesByFolderInfo(String accountName, List<FolderInfo> foldersInfo) throws SQLException {
        Dao<MailMessage, String> emailDao = getDaoForClass(MailMessage.class);
        int updatedMessages = 0;
        for (FolderInfo info : foldersInfo) {
            QueryBuilder<MailMessage, String> mailMessageQueryBuilder = emailDao.queryBuilder();
            Where<MailMessage, String> where = buildMessageFilter(mailMessageQueryBuilder, info.getFolderId(), accountName, info.getServerLastMessageId());
            recordUndo("mail_message", MailMessage.class, mailMessageQueryBuilder);
            UpdateBuilder<MailMessage, String> emailUpdateBuilder = emailDao.updateBuilder();
            emailUpdateBuilder.setWhere(where);
            prepareMessageUpdateFields(emailUpdateBuilder);
            updatedMessages += emailUpdateBuilder.update();
        }
        return updatedMessages;
    }

    protected int updateMessagesInFolders(String accountName, List<Long> ids) throws SQLException {
        int updatedMessages = 0;
        Dao<MailMessage, String> emailDao = getDao(MailMessage.class);
        QueryBuilder<MailMessage, String> mailMessageQueryBuilder = emailDao.queryBuilder();
        Where<MailMessage, String> where = mailMessageQueryBuilder
                .where()
                .in("mFolder", ids)
                .and()
                .eq("account", accountName);
        recordUndo("mail_message", MailMessage.class, mailMessageQueryBuilder);
        // The subclass gets the query builder only after it has been handed to recordUndo, and
        // before the update runs.
        prepareMessageQuery(mailMessageQueryBuilder);
        UpdateBuilder<MailMessage, String> emailUpdateBuilder = emailDao.updateBuilder();
        emailUpdateBuilder.setWhere(where);
        // Receives the same Where object already set on the update builder, along with the
        // builder, so the subclass sets columns for that filter.
        prepareMessageUpdate(where, emailUpdateBuilder);
        updatedMessages += emailUpdateBuilder.update();
        return updatedMessages;
    }

    protected int updateMetaThreadsInFolders(String accountName, List<Long> ids) throws SQLException {
        int updatedMetaThreads = 0;
        Dao<MetaThread, String> threadsDao = getDao(MetaThread.class);
        for (long folderId : ids) {
            QueryBuilder<MetaThread, String> mailThreadQueryBuilder = threadsDao.queryBuilder();
            Where<MetaThread, String> where = mailThreadQueryBuilder
                    .where()
                    .eq("account", accountName)
                    .and()
                    .eq("folder_id", folderId);
            recordUndo("meta_threads", MetaThread.class, mailThreadQueryBuilder);
            UpdateBuilder<MetaThread, String> emailUpdateBuilder = threadsDao.updateBuilder();
            emailUpdateBuilder.setWhere(where);
            // applyMetaThreadsUpdate must return the rows it changed, since the per-folder results
            // are summed.
            updatedMetaThreads += applyMetaThreadsUpdate(emailUpdateBuilder);
        }
        return updatedMetaThreads;
    }

    /**
     * Loads every folder of the account, totals their unread counts through CommonDataManager and
     * stores that total for the account. An SQLException is only logged, so callers see no failure
     * from this step.
     */
    protected void refreshUnreadCount(String accountName) {
        Dao<MailBoxFolder, String> folderDao = getDao(MailBoxFolder.class);
        try {
            QueryBuilder<MailBoxFolder, String> queryBuilder = folderDao.queryBuilder();
            List<MailBoxFolder> folders = queryBuilder.where()
                    .eq("account", accountName)
                    .query();
            CommonDataManager dataManager = CommonDataManager.from(getContext());
            int totalUnreadCount = dataManager.getTotalUnreadCount(folders);
            dataManager.setUnreadCount(getContext(), accountName, totalUnreadCount);
        } catch (SQLException e) {
            log.e(e.toString());
        }
    }

    /**
     * The apply hooks execute the update and return the row count. The prepare hooks only
     * configure the builder they receive.
     */
    protected abstract int applyMetaThreadsUpdate(UpdateBuilder<MetaThread, String> updateBuilder) throws SQLException;

    protected abstract void prepareMessageQuery(QueryBuilder<MailMessage, String> mailMessageQueryBuilder) throws SQLException;

    protected abstract void prepareMessageUpdate(Where<MailMessage, String> update, UpdateBuilder<MailMessage, String> emailUpdateBuilder) throws SQLException;

    protected abstract void prepareMessageUpdateFields(UpdateBuilder<MailMessage, String> emailUpdateBuilder) throws SQLException;

    protected abstract void prepareFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateFolderBuilder) throws SQLException;

    protected abstract int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateFolderBuilder) throws SQLException;


}
