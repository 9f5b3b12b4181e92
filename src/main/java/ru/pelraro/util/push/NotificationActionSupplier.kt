package ru.pelraro.util.push

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.logic.content.MailItemTransactionCategory

/**
 * Finds the buttons the configuration gives a single-message notification of a mail category.
 */
object NotificationActionSupplier {

    /**
     * A push type naming the category wins; else a push type naming no category applies to all.
     */
    @JvmStatic
    fun getButtons(
        category: MailItemTransactionCategory?,
        pushTypes: List<PushConfigurationType>,
        selector: (PushConfigurationType) -> List<NotificationUpdater.PushAction>
    ): List<NotificationUpdater.PushAction> {
        val single = pushTypes.filter { it.type == NotificationUpdater.PushMessageType.SINGLE_MESSAGE }
        val type = single.firstOrNull { category != null && it.categories.contains(category) }
            ?: single.firstOrNull { it.categories.isEmpty() }
        return type?.let(selector) ?: emptyList()
    }
}
