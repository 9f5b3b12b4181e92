/*
 * Stores a fetched message body and its attachments, unless content for that message id and
 * account already exists. updateMailMessage runs first: it marks the stored header as having
 * content, refreshes its snippet and keeps the header in the mailMessage field, which getFolderId
 * reads later. The content row and each attachment type follow, keyed to the content's row id.
 * Every write goes through createOrUpdateRow, which looks up a matching row with a per-type query
 * and then updates or creates. The response holds the sum of rows changed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.InlineAttach2cid;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.RawId;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.Limits;
import ru.pelraro.util.log.Log;

public class InsertMailContentCommand extends DatabaseCommandBase<InsertMailContentCommand.Params, MailMessage, Integer> {

    private static final Log log = Log.getLog("InsertMailContentCommand");

    /**
     * Set by updateMailMessage. It stays null until then, or when no header matches, and
     * getFolderId then reports -1.
     */
    private MailMessage mailMessage;

    public InsertMailContentCommand(Context context, Params contextParams) {
        super(context, MailMessage.class, contextParams);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        return insertMailContent();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Only the row id and the attach links appear in the text.
        int rowId = getParams().getContent().getRowId();
        sb.append("mail message rowId = ").append(rowId).append('\n');

        Collection<AttachLink> attachLinks = getParams().getContent().getAttachLinksList();
        for (AttachLink attachLink : attachLinks) {
            sb.append("attachLink:\n");
            sb.append(attachLink.toString());
        }
        sb.append('\n');

        return sb.toString();
    }

    private AsyncDbHandler.CommonResponse insertMailContent() throws SQLException {

        // Sums the changed-row counts of every step. For example, header update 1 + content create
        // 1 + two attaches 2 = 4.
        int rowInserted = 0;
        log.d("insertMailContentToDb start, getParams().mailMessageContent.getSyncInfoId=" + Params.contentOf(getParams()).getId());
        String messageId = Params.contentOf(getParams()).getId();
        String account = Params.contentOf(getParams()).getAccount();
        // Content counts as existing only when exactly one row matches. In that case nothing is
        // written and the response carries 0.
        if (!isMailContentExists(messageId, account)) {
            // The header goes first so that mailMessage is loaded before the content write, which
            // may log analytics with its folder id.
            rowInserted += updateMailMessage(messageId, account);
            rowInserted += createOrUpdateMailContent(messageId, account);
            // Attachments are linked by the content's row id, not by message id and account.
            rowInserted += createOrUpdateAttaches(Params.contentOf(getParams()).getRowId());
            rowInserted += createOrUpdateAttachLinks(Params.contentOf(getParams()).getRowId());
            rowInserted += createOrUpdateCloudAttaches(Params.contentOf(getParams()).getRowId());
            rowInserted += createOrUpdateCloudStockAttaches(Params.contentOf(getParams()).getRowId());
            rowInserted += createOrUpdateMoneyAttaches(Params.contentOf(getParams()).getRowId());
            rowInserted += createOrUpdateInlineAttaches(Params.contentOf(getParams()).getRowId());

            log.d("insertMailContentToDb end, getParams().mailMessageContent.getSyncInfoId=" + Params.contentOf(getParams()).getId());
        } else {
            log.d("insertMailContentToDb end, insert skipped because message already exist");
        }

        return new AsyncDbHandler.CommonResponse<>(rowInserted);
    }

    private boolean isMailContentExists(String messageId, String account) throws SQLException {
        return getDao(MailMessageContent.class).queryBuilder().limit(1L).where().eq("_id", messageId).and().eq("account", account).countOf() == 1L;
    }

    private int updateMailMessage(String messageId, String account) throws SQLException {
        int updated = 0;
        Dao<MailMessage, Integer> mailMessageDao = getDao(MailMessage.class);
        QueryBuilder<MailMessage, Integer> queryBuilder = mailMessageDao.queryBuilder();
        Where<MailMessage, Integer> where = queryBuilder.where();
        where.eq("_id", messageId).and().eq("account", account);
        // Only the first matching header is used, and a missing header adds 0 to the count.
        mailMessage = mailMessageDao.queryForFirst(queryBuilder.prepare());
        if (mailMessage != null) {
            mailMessage.setHasContent(true);
            // The snippet is derived from the content, bounded by the snippet limit read from the
            // context.
            new FromContentToHeaderSnippetConverter(mailMessageDao, Params.contentOf(getParams()), Limits.from(getContext()).getSnippetLimit()).updateSnippet(mailMessage);
            // The DAO must be an UpdatableObjectsDao, or this cast throws ClassCastException.
            updated = ((UpdatableObjectsDao) mailMessageDao).updateIgnoreCache(mailMessage);
        }

        return updated;
    }

    private void notifyContentChanged() {
        String folderId = "mail_message_content";
        // Observers of this URI, the content URI plus a fixed path segment, are told after each
        // content write.
        Uri uri = MailMessageContent.CONTENT_URI.buildUpon().appendEncodedPath(folderId).build();
        CommonDataManager.from(getContext()).notifyChanged(uri);
    }

    private int createOrUpdateMailContent(String mailMessageId, String account) throws SQLException {
        MailMessageContent mailMessageContent = Params.contentOf(getParams());
        Dao<MailMessageContent, Integer> dao = getDao(MailMessageContent.class);
        QueryBuilder<MailMessageContent, Integer> queryBuilder = dao.queryBuilder();
        Where<MailMessageContent, Integer> where = queryBuilder.where();
        where.eq("_id", mailMessageId).and().eq("account", account);
        // Only the id is selected, because createOrUpdateRow needs nothing from the found row but
        // its id.
        queryBuilder.selectColumns("_id");
        int result = createOrUpdateRow(dao, mailMessageContent, queryBuilder);
        // The notice is sent whether the row was created or updated, and whatever count came back.
        notifyContentChanged();
        return result;
    }

    private int createOrUpdateAttaches(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<Attach> attachesList = Params.contentOf(getParams()).getAttachList();
        for (Attach attach : attachesList) {
            rowsChanged += createOrUpdateAttach(rowId, attach);
        }
        return rowsChanged;
    }

    private int createOrUpdateAttachLinks(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<AttachLink> attachLinksList = Params.contentOf(getParams()).getAttachLinksList();
        for (AttachLink attachLink : attachLinksList) {
            rowsChanged += createOrUpdateAttachLink(rowId, attachLink);
        }
        return rowsChanged;
    }

    private int createOrUpdateMoneyAttaches(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<AttachMoney> attachMoneyList = Params.contentOf(getParams()).getAttachMoney();
        for (AttachMoney attachMoney : attachMoneyList) {
            rowsChanged += createOrUpdateAttachMoney(attachMoney, rowId);
        }
        return rowsChanged;
    }

    private int createOrUpdateCloudAttaches(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<AttachCloud> attachCloudList = Params.contentOf(getParams()).getAttachmentsCloud();
        for (AttachCloud attachCloud : attachCloudList) {
            rowsChanged += createOrUpdateAttachCloud(rowId, attachCloud);
        }
        return rowsChanged;
    }

    private int createOrUpdateCloudStockAttaches(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<AttachCloudStock> attachCloudList = Params.contentOf(getParams()).getAttachmentsCloudStock();
        for (AttachCloudStock attachCloud : attachCloudList) {
            rowsChanged += createOrUpdateAttachCloudStock(rowId, attachCloud);
        }
        return rowsChanged;
    }

    private int createOrUpdateInlineAttaches(int rowId) throws SQLException {
        int rowsChanged = 0;
        Collection<InlineAttach2cid> inlineAttaches = Params.contentOf(getParams()).getInlineAttaches2cid();
        for (InlineAttach2cid attach : inlineAttaches) {
            rowsChanged += createOrUpdateInlineAttach(attach, rowId);
        }
        return rowsChanged;
    }

    private int createOrUpdateAttach(int rowId, Attach attach) throws SQLException {
        Dao<Attach, Integer> dao = getDao(Attach.class);
        QueryBuilder<Attach, Integer> queryBuilder = dao.queryBuilder();
        Where<Attach, Integer> where = queryBuilder.where();
        where.eq("_id", attach.getId()).and().eq("mMessageContent_id", rowId);
        return createOrUpdateRow(dao, attach, queryBuilder);
    }

    private int createOrUpdateAttachLink(int rowId, AttachLink attachLink) throws SQLException {
        log.d("createOrUpdateAttachLink: rowId " + rowId + ", attachLink: " + attachLink.toString());
        Dao<AttachLink, Integer> dao = getDao(AttachLink.class);
        QueryBuilder<AttachLink, Integer> queryBuilder = dao.queryBuilder();
        Where<AttachLink, Integer> where = queryBuilder.where();
        where.eq("messageContent_id", rowId).and().eq("download_link", attachLink.getDownloadLink());
        return createOrUpdateRow(dao, attachLink, queryBuilder);
    }

    private int createOrUpdateAttachMoney(AttachMoney attachMoney, int rowId) throws SQLException {

        Dao<AttachMoney, Integer> dao = getDao(AttachMoney.class);
        //set attachMoney state from database if changed
        AttachMoney attachMoneyFromDB = (AttachMoney) dao.queryBuilder().where().eq("tr_id",
                attachMoney.getTransactionId()).queryForFirst();
        // A stored NEW state leaves the incoming state as it is, and any other stored state
        // replaces it. This lookup is by tr_id alone, across all messages, while the upsert below
        // also requires this content row.
        if (attachMoneyFromDB != null && attachMoneyFromDB.getState() != AttachMoney.State.NEW) {
            attachMoney.setState(attachMoneyFromDB.getState());
        }
        //end set

        QueryBuilder<AttachMoney, Integer> queryBuilder = dao.queryBuilder();
        Where<AttachMoney, Integer> where = queryBuilder.where();
        where.eq("tr_id", attachMoney.getTransactionId()).and().eq
                ("message_content", rowId);
        return createOrUpdateRow(dao, attachMoney, queryBuilder);
    }

    private int createOrUpdateAttachCloud(int rowId, AttachCloud attachCloud) throws SQLException {
        Dao<AttachCloud, Integer> dao = getDao(AttachCloud.class);
        QueryBuilder<AttachCloud, Integer> queryBuilder = dao.queryBuilder();
        Where<AttachCloud, Integer> where = queryBuilder.where();
        where.eq("messageContent", rowId).and().eq("download_link", attachCloud.getDownloadLink());
        return createOrUpdateRow(dao, attachCloud, queryBuilder);
    }

    private int createOrUpdateAttachCloudStock(int rowId, AttachCloudStock attachCloudStock) throws SQLException {
        Dao<AttachCloudStock, Integer> dao = getDao(AttachCloudStock.class);
        QueryBuilder<AttachCloudStock, Integer> queryBuilder = dao.queryBuilder();
        Where<AttachCloudStock, Integer> where = queryBuilder.where();
        where.eq("file_id", attachCloudStock.getFileId()).and().eq("messageContent", rowId);
        return createOrUpdateRow(dao, attachCloudStock, queryBuilder);
    }

    private int createOrUpdateInlineAttach(InlineAttach2cid inlineAttach,
                                           int rowId) throws SQLException {
        Dao<InlineAttach2cid, Integer> dao = getDao(InlineAttach2cid.class);
        QueryBuilder<InlineAttach2cid, Integer> queryBuilder = dao.queryBuilder();
        Where<InlineAttach2cid, Integer> where = queryBuilder.where();
        where.eq("attach_link_from", inlineAttach.getAttachLinkFrom()).and().eq("messageContent", rowId);
        return createOrUpdateRow(dao, inlineAttach, queryBuilder);
    }

    /**
     * Upserts through a caller-built query: the found row's id is copied onto the new entity so
     * that update targets that row; with no match, the entity is created. Either way, the DAO's
     * changed-row count is returned.
     */
    private int createOrUpdateRow(Dao dao, RawId rawId, QueryBuilder queryBuilder) throws SQLException {
        RawId queriedRawId = (RawId) dao.queryForFirst(queryBuilder.prepare());
        if (queriedRawId != null) {
            // Comparing DAO classes detects the message-content table, and only there is the
            // analytics event logged, with account, folder id (or -1) and message id.
            if (dao.getClass() == getDao(MailMessageContent.class).getClass()) {
                MailAppDependencies.analytics(getContext()).logMessageContentUpdate(getMessageAccount(), getFolderId(), getSyncInfoId());
            }
            Object id = dao.extractId(queriedRawId);
            rawId.setGeneratedId(id);
            return dao.update(rawId);
        } else {
            return dao.create(rawId);
        }
    }

    private long getFolderId() {
        // -1 when updateMailMessage found no header or has not run.
        return mailMessage == null ? -1L : mailMessage.getFolderId();
    }

    private String getMessageAccount() {
        return Params.contentOf(getParams()).getAccount();
    }

    private String getSyncInfoId() {
        return Params.contentOf(getParams()).getId();
    }



    /**
     * Wraps the content to insert. equals and hashCode delegate to it, so a null content makes
     * both throw NullPointerException.
     */
    public static class Params {

        private final MailMessageContent content;

        public Params(MailMessageContent content) {
            this.content = content;
        }

        /**
         * Same value as getContent, reachable statically from within the package.
         */
        static MailMessageContent contentOf(Params params) {
            return params.content;
        }

        public MailMessageContent getContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            return content.equals(params.content);

        }

        @Override
        public int hashCode() {
            return content.hashCode();
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mailMessageContent=" + content +
                    '}';
        }
    }
}
