package ru.pelraro.logic.usecase

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.event.AnimatedEmptyState

/**
 * Data-class equality still compares the full items list, even though toString shows only its
 * size.
 */
data class AdapterState(
    val items: List<MailListItem<*>>,
    val hasMoreMessages: Boolean,
    val hasAnyLocalItems: Boolean,
    val refreshResult: RefreshResult,
    val emptyState: AnimatedEmptyState?,
) {

    // Prints only the size of the item list instead of its contents
    override fun toString(): String {
        return "AdapterState(items size=${items.size}, hasMoreMessages=$hasMoreMessages, " +
            "hasAnyLocalItems=$hasAnyLocalItems, refreshResult=$refreshResult, emptyState=$emptyState, "
    }
}
