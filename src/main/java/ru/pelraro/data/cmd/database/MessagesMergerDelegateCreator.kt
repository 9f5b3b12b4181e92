/*
 * Picks the message merge delegate for a folder: outbox folders get the schedule variant, and all
 * others get the plain observable delegate. The DAOs arrive untyped and are cast to their entity
 * types with Int keys; these casts are unchecked, so a DAO of another entity is not detected here.
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.ContextualMailBoxFolder

class MessagesMergerDelegateCreator {

    @Suppress("UNCHECKED_CAST")
    fun createMergerDelegate(messagesDao: Dao<*, *>,
                             messageContentsDao: Dao<*, *>,
                             reprsDao: Dao<*, *>,
                             threadsDao: Dao<*, *>,
                             coloredLabelsMerger: ColoredLabelsMerger,
                             account: String,
                             folderId: Long,
                             chunkTopMessageId: String? = null,
                             chunkBottomMessageId: String? = null): ObservableMessagesMergerDelegate {
        // The outbox branch is built without the chunk boundary ids, so values passed for them
        // only reach the plain delegate.
        return if (ContextualMailBoxFolder.isOutbox(folderId)) {
            ObservableScheduleMessagesMergerDelegate(
                    messagesDao as Dao<MailMessage, Int>,
                    messageContentsDao as Dao<MailMessageContent, Int>,
                    reprsDao as Dao<MailThreadRepresentation, Int>,
                    threadsDao as Dao<MailThread, Int>,
                    coloredLabelsMerger,
                    account,
                    folderId
            )
        } else {
            ObservableMessagesMergerDelegate(
                    messagesDao as Dao<MailMessage, Int>,
                    messageContentsDao as Dao<MailMessageContent, Int>,
                    reprsDao as Dao<MailThreadRepresentation, Int>,
                    threadsDao as Dao<MailThread, Int>,
                    coloredLabelsMerger,
                    account,
                    folderId,
                    chunkTopMessageId,
                    chunkBottomMessageId
            )
        }
    }
}
