/*
 * Collects the prefetch paths of one account's attachments, each paired with the date of its
 * message, as AttachFileInfo entries. request loads the account's message-content rows ordered by
 * _id descending. For each row it queries four attachment tables through that row's foreign key,
 * keeping only rows with a non-null path_to_prefetch. Each surviving row is read from the raw
 * Android cursor and dated by the message whose _id equals the content's string id. The account
 * string given to the constructor is the command's params and filters both the content and the
 * message lookups.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;

public class LoadAllAttachesFromDbCmd extends DatabaseCommandBase<String, Attach, String> {

    /**
     * Carries the two keys a content row is reached by: the string id matches a message's _id,
     * while the integer row id is the value the attachment tables store as their foreign key.
     */
    private static class MailMessageContentId {
        private final String id;
        private final int rowId;

        MailMessageContentId(int rowId, String id) {
            this.rowId = rowId;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public int getRowId() {
            return rowId;
        }
    }

    public LoadAllAttachesFromDbCmd(Context context, String account) {
        super(context, Attach.class, account);
    }


    private List<MailMessageContentId> toContentIds(List<MailMessageContent> list) {
        List<MailMessageContentId> mailMessageIds = new ArrayList<>();
        for(MailMessageContent content : list) {
            mailMessageIds.add(new MailMessageContentId(content.getRowId(), content.getId()));
        }
        return mailMessageIds;
    }

    /**
     * Unwraps the ORMLite iterator to its Android cursor; the cast relies on the Android results
     * implementation. The message lookup runs once per cursor row with the same content id, so all
     * entries from one content share one date. The try-with-resources closes the cursor even when
     * a query throws.
     */
    private List<AttachmentHelper.AttachFileInfo> readAttachFileInfos(final MailMessageContentId messageContentId, CloseableIterator<?> iterator, Dao mailDao) throws SQLException {
        AndroidDatabaseResults databaseResults = (AndroidDatabaseResults)iterator.getRawResults();
        List<AttachmentHelper.AttachFileInfo> fileInfos = new ArrayList<>();
        try (Cursor cursor = databaseResults.getRawCursor()) {
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop adds nothing and
            // an empty list is returned.
            for(cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String pathToPrefetch = cursor.getString(cursor.getColumnIndex("path_to_prefetch"));
                MailMessage mailMessage = findMailMessage(messageContentId, mailDao);
                long date = mailMessage.getDate().getTime();
                fileInfos.add(new AttachmentHelper.AttachFileInfo(pathToPrefetch, date));
            }
        }
        return fileInfos;
    }

    /**
     * Returns the first message with this _id in the account, or whatever queryForFirst yields
     * when none exists.
     */
    private MailMessage findMailMessage(MailMessageContentId messageContentId, Dao mailDao) throws SQLException {
        return (MailMessage) mailDao.queryBuilder()
                .where().eq("_id", messageContentId.getId())
                .and().eq("account", getParams())
                .queryForFirst();
    }

    /**
     * Selects only the id and _id columns, which are the two keys toContentIds copies.
     */
    private List<MailMessageContentId> loadContentIds() throws SQLException {
        Dao<MailMessageContent, ?> contentDao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, ?> builder = contentDao.queryBuilder()
                .selectColumns("id", "_id")
                .orderBy("_id", false);
        builder.where().eq("account", getParams());
        return toContentIds(builder.query());
    }

    /**
     * Takes the table class and foreign key column as arguments because the four attachment tables
     * name their link to the content differently.
     */
    private List<AttachmentHelper.AttachFileInfo> queryAttachPaths(Class<?> clazz, MailMessageContentId messageContentId, String fkColumn, Dao mailDao) throws SQLException {
        Dao dao = getDao(clazz);
        PreparedQuery preparedQuery = dao.queryBuilder()
                .selectColumns("path_to_prefetch")
                .where().isNotNull("path_to_prefetch")
                .and().eq(fkColumn, messageContentId.getRowId()).prepare();
        return readAttachFileInfos(messageContentId, dao.iterator(preparedQuery), mailDao);
    }

    /**
     * Appends in a fixed order per content: Attach, AttachLink, AttachCloud, then AttachCloudStock
     * rows, all into the caller's shared list.
     */
    private void collectAttaches(MailMessageContentId messageContentId, List<AttachmentHelper.AttachFileInfo> result) throws SQLException {
        Dao mailDao = getDao(MailMessage.class);
        result.addAll(queryAttachPaths(Attach.class, messageContentId, "mMessageContent_id", mailDao));
        result.addAll(queryAttachPaths(AttachLink.class, messageContentId, "messageContent_id", mailDao));
        result.addAll(queryAttachPaths(AttachCloud.class, messageContentId, "messageContent", mailDao));
        result.addAll(queryAttachPaths(AttachCloudStock.class, messageContentId, "messageContent", mailDao));
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // The dao argument is not used; each table's DAO comes from getDao.
        List<MailMessageContentId> contentIdList = loadContentIds();
        List<AttachmentHelper.AttachFileInfo> result = new ArrayList<>();
        for(MailMessageContentId messageContentId : contentIdList) {
            collectAttaches(messageContentId, result);
        }
        // The cast to Object fixes which constructor overload Java picks, since the list is passed
        // as a plain object.
        return new AsyncDbHandler.CommonResponse<>((Object) result);
    }
}
