/*
 * Receives locally loaded mail list items together with the server-side item count and the list
 * state.
 */
package ru.pelraro.logic.repository

import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem

interface LoadEntitiesListener {
	fun onLoaded(countOnServer: Long, items: List<MailListItem<*>>, listState: MailItemListState)
}
