/*
 * Removes the content row of one message, matched by id and account, together with its rows in
 * five attachment-related tables, and logs how many rows each table lost. request first looks the
 * content up, and if nothing matches it deletes nothing and returns a null item with count 0.
 * Otherwise the content row is deleted first, then each dependent table is cleared by the
 * content's rowId. The response carries the found content and the content-row count only.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import java.sql.SQLException
import ru.pelraro.data.entities.Attach
import ru.pelraro.data.entities.AttachCloud
import ru.pelraro.data.entities.AttachCloudStock
import ru.pelraro.data.entities.AttachLink
import ru.pelraro.data.entities.InlineAttach2cid
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.network.AccountAndIDParams
import ru.pelraro.util.log.Log

class DeleteMessageContentCommand(context: Context, params: AccountAndIDParams<String>) :
        DatabaseCommandBase<AccountAndIDParams<String>, MailMessageContent?, Int>(context, MailMessageContent::class.java, params) {

    override fun request(dao: Dao<MailMessageContent?, Int>): AsyncDbHandler.CommonResponse<MailMessageContent?, Int> {
        val content = findContent()
        return if (content != null) {
            // The content object was read before this delete, so its rowId stays usable for the
            // dependent deletes that follow.
            val deletedContentCount = deleteContent()
            val deletedAttachCount = deleteAttaches(content)
            val deletedAttachLinkCount = deleteAttachLinks(content)
            val deletedCloudAttachCount = deleteCloudAttaches(content)
            val deletedCloudStockAttachCount = deleteCloudStockAttaches(content)
            val deletedAttaches2cidCount = deleteInlineAttachLinks(content)
            log.i(buildDeletionLogMessage(deletedContentCount, deletedAttachCount,
                    deletedAttachLinkCount, deletedCloudAttachCount, deletedCloudStockAttachCount, deletedAttaches2cidCount))
            // The count returned is the number of content rows deleted, normally 0 or 1;
            // attachment counts appear only in the log.
            AsyncDbHandler.CommonResponse<MailMessageContent?, Int>(content as MailMessageContent?, deletedContentCount)
        } else {
            AsyncDbHandler.CommonResponse<MailMessageContent?, Int>(null as MailMessageContent?, 0)
        }
    }

    private fun buildDeletionLogMessage(deletedContentCount: Int, deletedAttachCount: Int,
                                        deletedAttachLinksCount: Int, deletedCloudAttachCount: Int,
                                        deletedCloudStockAttachCount: Int, deletedAttaches2cidCount: Int): String {
        val builder = StringBuilder()
        // params!! throws if the command was built without params, even though the queries below
        // tolerate a null params.
        builder.append("For MailMessage with id = ").append(params!!.id).append(" was deleted rows:")
                .append(" MailMessageContent = ").append(deletedContentCount)
                .append(", MailAttachments = ").append(deletedAttachCount)
                .append(", MailAttachLinks = ").append(deletedAttachLinksCount)
                .append(", MailCloudAttachments = ").append(deletedCloudAttachCount)
                .append(", MailCloudStockAttachments = ").append(deletedCloudStockAttachCount)
                .append("MailAttaches2cidCounter = ").append(deletedAttaches2cidCount)
        return builder.toString()
    }

    @Throws(SQLException::class)
    private fun findContent(): MailMessageContent? {
        // Both id and account must match, so the same id under another account is not found;
        // queryForFirst yields null when no row matches.
        return getDao<MailMessageContent, Any>(MailMessageContent::class.java).queryBuilder().where()
                .eq("_id", params?.id)
                .and()
                .eq("account", params?.account)
                .queryForFirst()
    }

    @Throws(SQLException::class)
    private fun deleteContent(): Int {
        val contentDeleteBuilder = getDao<MailMessageContent, Any>(MailMessageContent::class.java).deleteBuilder()
        contentDeleteBuilder.where()
                .eq("_id", params?.id)
                .and()
                .eq("account", params?.account)
                .prepare()
        // Dao.delete returns the number of rows removed, which becomes the content count in the
        // response and log.
        return getDao<MailMessageContent, Any>(MailMessageContent::class.java).delete(contentDeleteBuilder.prepare())
    }

    @Throws(SQLException::class)
    private fun deleteAttaches(messageContent: MailMessageContent?): Int {
        val attachDeleteBuilder = getDao<Attach, Any>(Attach::class.java).deleteBuilder()
        // Each dependent table names its link column differently (mMessageContent_id,
        // messageContent_id, messageContent); these strings must match the entity column names or
        // the delete silently removes nothing.
        attachDeleteBuilder.where().eq("mMessageContent_id", messageContent?.rowId).prepare()
        return getDao<Attach, Any>(Attach::class.java).delete(attachDeleteBuilder.prepare())
    }

    @Throws(SQLException::class)
    private fun deleteAttachLinks(messageContent: MailMessageContent?): Int {
        val attachLinkDeleteBuilder = getDao<AttachLink, Any>(AttachLink::class.java).deleteBuilder()
        attachLinkDeleteBuilder.where().eq("messageContent_id", messageContent?.rowId).prepare()
        return getDao<AttachLink, Any>(AttachLink::class.java).delete(attachLinkDeleteBuilder.prepare())
    }

    @Throws(SQLException::class)
    private fun deleteCloudAttaches(messageContent: MailMessageContent?): Int {
        val cloudAttachLinkDeleteBuilder = getDao<AttachCloud, Any>(AttachCloud::class.java).deleteBuilder()
        cloudAttachLinkDeleteBuilder.where().eq("messageContent", messageContent?.rowId).prepare()
        return getDao<AttachCloud, Any>(AttachCloud::class.java).delete(cloudAttachLinkDeleteBuilder.prepare())
    }

    @Throws(SQLException::class)
    private fun deleteCloudStockAttaches(messageContent: MailMessageContent?): Int {
        val cloudStockAttachLinkDeleteBuilder = getDao<AttachCloudStock, Any>(AttachCloudStock::class.java).deleteBuilder()
        cloudStockAttachLinkDeleteBuilder.where().eq("messageContent", messageContent?.rowId).prepare()
        return getDao<AttachCloudStock, Any>(AttachCloudStock::class.java).delete(cloudStockAttachLinkDeleteBuilder.prepare())
    }

    @Throws(SQLException::class)
    private fun deleteInlineAttachLinks(messageContent: MailMessageContent?): Int {
        val inlineAttachLinkDeleteBuilder = getDao<InlineAttach2cid, Any>(InlineAttach2cid::class.java).deleteBuilder()
        inlineAttachLinkDeleteBuilder.where().eq("messageContent", messageContent?.rowId).prepare()
        return getDao<InlineAttach2cid, Any>(InlineAttach2cid::class.java).delete(inlineAttachLinkDeleteBuilder.prepare())
    }

    /**
     * Initialised at construction, before request can run, so it is ready for the log call.
     */
    private val log = Log.getLog("DeleteMessageContentCommand")
}
