/*
 * Flattens a MailThreadRepresentation plus the account login into a ThreadModel. Flags, folder and
 * metadata are copied straight from the representation, while order details, statement statuses
 * and smart-reply availability come from its optional nested mail thread. When that nested thread
 * is null, each derived field falls back to a default: delivery date 0, an empty item list, "[]"
 * statuses, false for smart reply, and the representation's own last message id.
 */
package ru.pelraro.data.entities

import kotlin.jvm.JvmStatic

object RepresentationToThreadModelMapper {

    @JvmStatic
    fun mapToThreadModel(representation: MailThreadRepresentation, login: String): ThreadModel {
        // For lastMessageId, the greatest id among unexcluded sibling representations wins. If
        // every sibling is excluded, maxOrNull gives null and the representation's own id is used.
        return ThreadModel(
            accountName = login,
            mailThreadId = representation.mailThreadId,
            subject = representation.subject,
            folderId = representation.folderId,
            isFlagged = representation.isFlagged,
            isPinned = representation.isPinned,
            isUnread = representation.isUnread,
            orderDeliveryDate = representation.mailThread?.deliveryDate ?: 0,
            orderUrl = representation.mailThread?.orderUrl,
            orderShopUrl = representation.mailThread?.orderShopUrl,
            orderItems = representation.mailThread?.orderItems ?: emptyList(),
            mailPaymentsMeta = representation.mailPaymentsMeta,
            eventICSMeta = representation.eventICSMeta,
            eventMLMeta = representation.eventMLMeta,
            statementStatusesMeta = representation.mailThread?.statementStatusesMeta ?: "[]",
            // Latest message id among the thread's representations outside trash and folders 950 / 500001
            lastMessageId = representation.mailThread?.mailThreadRepresentations
                ?.filter { it.folderId !in setOf(MailBoxFolder.trashFolderId(), 950L, 500001L) }
                ?.map { it.lastMessageId }?.maxOrNull() ?: representation.lastMessageId,
            hasSmartReply = representation.mailThread?.hasSmartReply() ?: false,
            category = representation.transactionCategory,
            goToActionMeta = representation.goToActionMeta,
        )
    }
}
