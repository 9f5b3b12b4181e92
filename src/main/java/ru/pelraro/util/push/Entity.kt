package ru.pelraro.util.push

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * What a notification is built from.
 */
sealed class Entity {

    /**
     * A stored push with its folder (null when the folder is not synced yet), its smart replies
     * and its mail category.
     */
    data class NotificationData(
        val folder: MailBoxFolder?,
        val push: NewMailPush,
        val smartReplies: List<SmartReply>,
        val isSmartReplyStage: Boolean,
        val category: MailItemTransactionCategory?
    ) : Entity()
}
