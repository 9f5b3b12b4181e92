/*
 * Gathers what new-mail notifications need from the database for one account: the folder of each
 * push, the smart replies of its message and whether that message is at the smart reply stage.
 * request first loads the folders named by the pushes, then loads smart replies in one query for
 * the pushes that will show a reply button. It then pairs each push with its folder and replies,
 * producing one NotificationData per push in push order. It runs on the single DATABASE executor.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.Entity
import ru.pelraro.util.push.NewMailPush
import ru.pelraro.util.push.NotificationActionSupplier
import ru.pelraro.util.push.NotificationUpdater

/**
 * pushTypes, together with each push's mail category, decides which notification buttons appear,
 * and so which pushes get smart replies loaded.
 */
class GetDataForPushesCommand(private val pushTypes: List<PushConfigurationType>, context: Context, params: Params) : DatabaseCommandBase<GetDataForPushesCommand.Params, MailBoxFolder, Long>(context, MailBoxFolder::class.java, params) {

    data class Params(val pushes: List<NewMailPush>, val account: String)

    private val log = Log.getLog("GetDataForPushesCommand")

    private fun loadSmartRepliesByMessageId(): Map<String, List<SmartReply>> {
        val smartRepliesBasedCategories = params.pushes
                .filter { needsSmartReply(it) }

        /**
         * Pushes whose reply is already selected are dropped here, so their messages load no smart
         * replies and later get an empty list.
         */
        val smartRepliesNeedLoad = smartRepliesBasedCategories.filterNot { it.isReplySelected }

        val msgIds = smartRepliesNeedLoad.map { it.messageId }

        val smartRepliesDao = getDao<SmartReply, Any>(SmartReply::class.java)

        val subQuery = smartRepliesDao.queryBuilder()

        subQuery.where()
                .eq("account", params.account)
                .and()
                .`in`("message_id", msgIds)


        val allSmartRepliesThatWeNeed = subQuery.query()

        // Smart replies grouped by the id of the message they belong to, in query order
        return allSmartRepliesThatWeNeed.groupBy { it.messageId }
    }

    private fun buildNotificationData(pushes: List<NewMailPush>, folders: List<MailBoxFolder>, msgIdToSmartReplies: Map<String, List<SmartReply>>): List<Entity.NotificationData> {

        return pushes.mapTo(ArrayList(pushes.size)) { push ->
            val msgId = push.messageId

            // A push with no loaded replies gets an empty list and a false stage without a query,
            // so the per-message stage query runs once for each push that has replies.
            val smartReplies = msgIdToSmartReplies[msgId] ?: listOf()
            val smartReplyStage = if (smartReplies.isNotEmpty()) isSmartReplyStage(msgId) else false

            val folder: MailBoxFolder? = findFolderForPush(push, folders)

            // A missing folder does not drop the push: its NotificationData is still built, with a
            // null folder.
            if (folder == null) {
                log.i("folder for $push is null, available folders: $folders")
            }

            val category = push.mailCategory
            Entity.NotificationData(folder, push, smartReplies, smartReplyStage, category)
        }
    }

    /**
     * Returns false both when no content row matches the account and message id and when its flag
     * is false.
     */
    private fun isSmartReplyStage(messageId: String): Boolean {
        return getDao<MailMessageContent, Any>(MailMessageContent::class.java)
                .queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", messageId)
                .queryForFirst()
                ?.isSmartReplyStage == true
    }

    private fun needsSmartReply(push: NewMailPush): Boolean {
        return NotificationActionSupplier.getButtons(push.mailCategory, pushTypes) {
            it.buttons
        }.contains(NotificationUpdater.PushAction.REPLY)
    }

    /**
     * Both the push's profileId and its folderId must match; if several folders agree, the first
     * in the list wins.
     */
    private fun findFolderForPush(push: NewMailPush, folders: List<MailBoxFolder>) =
            folders.firstOrNull { folder -> folder.accountName == push.profileId && folder.id == push.folderId }

    private fun loadFolders(dao: Dao<MailBoxFolder, Long>): List<MailBoxFolder> {
        val folderIds = params.pushes.mapTo(ArrayList(params.pushes.size)) { push ->
            push.folderId
        }
        // Folder ids repeated across pushes just repeat in the IN list, and each matching folder
        // row still comes back once.
        return dao.queryBuilder().where().`in`("_id", folderIds).and().eq("account", params.account).query()
    }

    override fun request(dao: Dao<MailBoxFolder, Long>): AsyncDbHandler.CommonResponse<MailBoxFolder, Long> {
        val folders = loadFolders(dao)
        val smartReplies = loadSmartRepliesByMessageId()

        return AsyncDbHandler.CommonResponse<MailBoxFolder, Long>(buildNotificationData(params.pushes, folders, smartReplies))
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getSingleCommandExecutor("DATABASE")
    }
}
