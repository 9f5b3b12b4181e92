/*
 * Moves the messages of a set of source folders into one target folder in the local database, then
 * rewrites the related counters, message references and meta threads, recording undo data for each
 * change. The target id, source folder ids, their union and the account are fixed in the
 * constructor. request first adds the source and target totals into the target folder's counters,
 * and into its meta threads if any exist. It then runs the inherited steps, whose hooks here zero
 * counters, point messages at the target and move their references, and finally rebuilds meta
 * threads per source folder. Row counts and undo data come back in a CommonResponse.
 */
package ru.pelraro.data.cmd.database.folders.move;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.BaseThreadsAndMailsDbCmd;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.cmd.database.MetaThreadUpdater;
import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.cmd.database.folders.UpdateFolderBase;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.logic.content.MailEntityType;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.utils.JsonUtils;

public class UpdateFolderMoveDbCmd extends UpdateFolderBase<UpdateFolderMoveParams, MailBoxFolder, Integer> {

    /**
     * Target id first, then every source folder id; used for summing counters and for the
     * per-folder pass in request.
     */
    private final List folderIdsWithTarget = new ArrayList<>();
    private final long targetFolderId;
    private final List folderIds;
    private final List folderInfos;
    private final String account;
    private final MailEntityReferenceRepository referenceRepository;

    /**
     * The target folder id is read from params.getTimestamp(). folderInfos must be set before
     * collectFolderIds runs, and folderIds before it is copied into folderIdsWithTarget.
     */
    public UpdateFolderMoveDbCmd(Context context, UpdateFolderMoveParams params, ReferenceRepoFactory referenceRepoFactory) {
        super(context, MailBoxFolder.class, params);
        referenceRepository = referenceRepoFactory.create(createDatabaseDaoProvider());
        targetFolderId = params.getTimestamp();
        folderInfos = params.getFolderInfoList();
        folderIds = collectFolderIds();
        folderIdsWithTarget.add(targetFolderId);
        folderIdsWithTarget.addAll(folderIds);
        account = params.getAccountName();
    }

    private List collectFolderIds() {
            List ids = new ArrayList<>(folderInfos.size());
            for (FolderInfo folderInfo : (List<FolderInfo>) folderInfos) {
                ids.add(folderInfo.getFolderId());
            }
            return ids;
    }

    /**
     * Selects this account's message references whose container is a folder among the source
     * folders. It serves only as the undo snapshot taken before references are moved.
     */
    private QueryBuilder buildMessageReferencesQuery(Dao<MailEntityReference, String> referenceDao) throws SQLException {
        QueryBuilder<MailEntityReference, String> queryBuilder = referenceDao.queryBuilder();
        queryBuilder.where()
                .eq("account", account)
                .and().eq("entity_type", MailEntityType.MESSAGE)
                .and().eq("container_type", MailEntityContainerType.FOLDER)
                .and().in("container_id", folderIds);
        return queryBuilder;
    }

    /**
     * Sums msg_count and unread_count over the target and all source folders of the account in one
     * raw query, then writes those sums into the target folder. For example, a target at 10/2 and
     * one source at 5/1 leave the target at 15/3. A target id that also appears among the sources
     * is counted once, because IN matches each row once.
     */
    private int updateFolderCounters() throws SQLException {
        Dao<MailBoxFolder, Integer> folderDao = getDaoForClass(MailBoxFolder.class);
        QueryBuilder<MailBoxFolder, Integer> queryBuilder = folderDao.queryBuilder();
        QueryBuilder<MailBoxFolder, Integer> selectFolderSumQuery = folderDao.queryBuilder();
        selectFolderSumQuery.where()
                .eq("account", account)
                .and().in("_id", folderIdsWithTarget);
        selectFolderSumQuery.selectRaw("SUM(msg_count)", "SUM(unread_count)");
        // queryRaw returns column values as strings, hence the parseInt calls; the first row holds
        // both sums.
        String[] res = folderDao.queryRaw(selectFolderSumQuery.prepareStatementString()).getFirstResult();
        int messageCount = Integer.parseInt(res[0]);
        int unreadCount = Integer.parseInt(res[1]);
        UpdateBuilder<MailBoxFolder, Integer> updateBuilder = folderDao.updateBuilder();
        Where where = queryBuilder.where().eq("account", account).and().eq("_id", targetFolderId);
        // The undo snapshot covers exactly the target folder row and is taken before its counters
        // are overwritten.
        recordUndo("folder", MailBoxFolder.class, queryBuilder);
        updateBuilder.setWhere(where);
        // the target folder takes over the summed counters of all involved folders
        updateBuilder.updateColumnValue("msg_count", messageCount);
        updateBuilder.updateColumnValue("unread_count", unreadCount);

        int folderCount = updateBuilder.update();
        // The target's meta threads receive the same sums as the folder.
        int metaThreadCount = updateMetaThreadCounters(messageCount, unreadCount);
        return folderCount + metaThreadCount;
    }

    /**
     * Touches meta threads only when at least one exists for the target folder; otherwise it
     * returns 0 without recording undo. Both new_emails_count and unread_count receive the unread
     * sum.
     */
    private int updateMetaThreadCounters(int messageCount, int unreadCount) throws SQLException {
        QueryBuilder<MetaThread, String> queryBuilder = getDaoForClass(MetaThread.class).queryBuilder();
        Where where = queryBuilder.where()
                .eq("account", account)
                .and().eq("folder_id", targetFolderId);

        if (queryBuilder.queryForFirst() != null) {
            recordUndo("meta_threads", MetaThread.class, queryBuilder);
            UpdateBuilder<MetaThread, String> updateBuilder = getDaoForClass(MetaThread.class).updateBuilder();
            updateBuilder.setWhere(where);
            updateBuilder.updateColumnValue("messages_count", messageCount);
            updateBuilder.updateColumnValue("new_emails_count", unreadCount);
            updateBuilder.updateColumnValue("unread_count", unreadCount);
            return updateBuilder.update();
        }
        return 0;
    }

    /**
     * Rebuilds meta threads for the source folders only; the target id is not in folderIds.
     */
    private void updateMetaThreads() throws SQLException {
        MetaThreadUpdater.DaoProvider provider = new DbDaoProvider();
        for (Long folderId : (List<Long>) folderIds) {
            new MetaThreadUpdater(provider, account, folderId, getContext()).updateAll();
        }
    }

    /**
     * Runs the given message query, looks up a reference for each message and drops messages
     * without one. If any references remain, the undo snapshot covers all message references in
     * the source folders, not only those found, and then every found reference gets the target id,
     * as a string, as its container id.
     */
    private void saveMessageReferences(QueryBuilder<MailMessage, String> mailMessageDatabaseQueryBuilder) throws SQLException {
        List<MailMessage> markReadMessages = mailMessageDatabaseQueryBuilder.query();
        List<MailEntityReference> references = new ArrayList<>();
        for (MailMessage mailMessage : markReadMessages) {
            MailEntityReference reference = referenceRepository.findByMessage(mailMessage);
            if (reference != null) {
                references.add(reference);
            }
        }
        if (!references.isEmpty()) {
            Dao<MailEntityReference, String> referenceDao = getDao(MailEntityReference.class);
            recordUndo("mail_entity_reference", MailEntityReference.class, buildMessageReferencesQuery(referenceDao));
            referenceRepository.updateContainerId(references, String.valueOf(targetFolderId));
        }
    }

    @Override
    protected int applyFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("msg_count", 0);
        updateBuilder.updateColumnValue("unread_count", 0);

        return updateBuilder.update();
    }

    @Override
    protected int applyMetaThreadsUpdate(UpdateBuilder<MetaThread, String> metaThreadUpdateBuilder) throws SQLException {
        metaThreadUpdateBuilder.updateColumnValue("unread_count", 0);
        metaThreadUpdateBuilder.updateColumnValue("last_senders", JsonUtils.collectionToJsonString(Collections.emptyList()));
        metaThreadUpdateBuilder.updateColumnValue("last_domains", JsonUtils.collectionToJsonString(Collections.emptyList()));
        metaThreadUpdateBuilder.updateColumnValue("new_emails_count", 0);
        metaThreadUpdateBuilder.updateColumnValue("messages_count", 0);
        return metaThreadUpdateBuilder.update();
    }

    @Override
    protected void prepareMessageQuery(QueryBuilder<MailMessage, String> queryBuilder) throws SQLException {
        saveMessageReferences(queryBuilder);
    }

    @Override
    protected void prepareMessageUpdate(Where<MailMessage, String> where, UpdateBuilder<MailMessage, String> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("mFolder", targetFolderId);
        if (!MailBoxFolder.isReminderAvailable(targetFolderId)) {
            updateBuilder.updateColumnValue("snooze_date", 0);
        }
    }

    @Override
    protected void prepareMessageUpdateFields(UpdateBuilder<MailMessage, String> updateBuilder) throws SQLException {
        Map<Integer, Boolean> operations = new HashMap<>();
        operations.put(4, true);
        operations.put(2, false);
        operations.put(8, false);
        updateBuilder.updateColumnExpression("changes", BaseThreadsAndMailsDbCmd.buildBitUpdateExpression("changes", operations));
    }

    @Override
    protected void prepareFolderUpdate(UpdateBuilder<MailBoxFolder, Integer> updateBuilder) throws SQLException {
        updateBuilder.updateColumnValue("is_synced", false);
        updateBuilder.updateColumnValue("messages_last_modified", 1);
        updateBuilder.updateColumnValue("threads_last_modified", 1);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<MailBoxFolder, Integer> dao) throws SQLException {
        int updated = 0;
        updated += updateFolderCounters();
        updated += updateMessagesByFolderInfo(account, folderInfos);
        updated += updateMessagesInFolders(account, folderIds);
        updated += updateFoldersAndRefreshUnread(account, folderIds);
        updated += updateFoldersOneByOne(account, folderIdsWithTarget);
        updated += updateMetaThreadsInFolders(account, folderIds);
        updateMetaThreads();
        return new AsyncDbHandler.CommonResponse<>(updated, getUndoHolder());
    }

    /**
     * Adapter giving MetaThreadUpdater this command's undo recording and DAO lookup through the
     * enclosing instance.
     */
    private class DbDaoProvider implements MetaThreadUpdater.DaoProvider {
        @Override
        public void recordTableChange(String tableName, Class entityType, QueryBuilder queryBuilder) throws SQLException {
            recordUndo(tableName, entityType, queryBuilder);
        }

        @Override
        public Dao getDao(Class entityType) {
            return UpdateFolderMoveDbCmd.this.getDao(entityType);
        }
    }
}
