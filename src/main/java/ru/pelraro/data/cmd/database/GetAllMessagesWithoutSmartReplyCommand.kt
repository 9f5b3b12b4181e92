/*
 * Picks the pending push notifications for one login that still need a smart-reply prefetch. It
 * loads pushes whose last request is older than a time limit and whose request counter is below a
 * limit. Their message ids are narrowed to content rows flagged smart_reply for the account, and
 * then ids that already have a SmartReply row for the account are dropped. The pushes whose ids
 * remain are returned.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.cmd.prefetch.PrefetchSmartReplyCmd
import ru.pelraro.util.push.NewMailPush

class GetAllMessagesWithoutSmartReplyCommand(context: Context,
                                             params: GetAllMessagesWithoutSmartReplyCommand.Params)
    : DatabaseCommandBase<GetAllMessagesWithoutSmartReplyCommand.Params, MailMessageContent, Int>(
        context,
        MailMessageContent::class.java,
        params) {

    /**
     * Both limits are strict upper bounds: with requestsAmountLimit = 3, pushes with counter 0, 1
     * or 2 qualify and 3 does not.
     */
    data class Params(
            val lastRequestBeforeTimeLimit: Long,
            val requestsAmountLimit: Int,
            val login: String
    )

    override fun request(dao: Dao<MailMessageContent, Int>): AsyncDbHandler.CommonResponse<MailMessageContent, Int> {
        val pushes = filterPushesWithoutSmartReply(loadPushesToPrefetch())
        return AsyncDbHandler.CommonResponse<MailMessageContent, Int>(pushes as Any)
    }

    private fun filterPushesWithoutSmartReply(all: List<PrefetchSmartReplyCmd.PushWithSmartReplyData>): List<PrefetchSmartReplyCmd.PushWithSmartReplyData> {
        // No pushes means no database query is made at all.
        return if (all.isEmpty()) {
            emptyList()
        } else {
            val messageIds = all.map { it.msgId }
            // The inner call keeps ids whose content is flagged smart_reply; the outer call
            // removes those already having a stored SmartReply.
            val idsWithoutReplies = excludeMessagesWithSmartReply(findSmartReplyMessageIds(messageIds))
            // Filtering the original list keeps push order and any pushes sharing one message id.
            all.filter { idsWithoutReplies.contains(it.msgId) }
        }
    }

    private fun excludeMessagesWithSmartReply(candidatesForPush: List<String>): List<String> {
        return getDao<SmartReply, Any>(SmartReply::class.java).queryBuilder().let {
            // Only message_id is read, with distinct, since only the set of ids is needed for the
            // exclusion.
            it.selectColumns("message_id")
            it.distinct()
            it.where().run {
                eq("account", params.login)
                        .and()
                        .`in`("message_id", candidatesForPush)
                        .query()
            }.map {
                it.messageId

            }.toSet().run {
                // The order of candidates is kept; only ids found in the SmartReply set are
                // removed.
                candidatesForPush.filterNot {
                    this.contains(it)
                }
            }
        }
    }

    private fun findSmartReplyMessageIds(messageIds: List<String>): List<String> {
        return getDao<MailMessageContent, Any>(MailMessageContent::class.java).queryBuilder().let {
            it.selectColumns(listOf("_id"))
            it.where().run {
                eq("smart_reply", true)
                        .and()
                        .eq("account", params.login)
                        .and()
                        .`in`("_id", messageIds)
                        .query()
            }
        }.map {
            it.id
        }
    }

    private fun loadPushesToPrefetch() = getDao<NewMailPush, Any>(NewMailPush::class.java).queryBuilder().let {

        // Only these two columns are loaded, so other fields of the returned NewMailPush objects
        // are not filled in.
        it.selectColumns("message_id", "request_executed_counter")
        it.where().run {

            eq("profile_id", params.login)
                    .and()
                    .lt("last_request_time", params.lastRequestBeforeTimeLimit)
                    .and()
                    .lt("request_executed_counter", params.requestsAmountLimit)
                    .query()
        }
    }.map {
        PrefetchSmartReplyCmd.PushWithSmartReplyData(it.messageId, it.requestExecutedCount)
    }
}
