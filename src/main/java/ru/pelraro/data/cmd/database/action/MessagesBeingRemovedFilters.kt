/*
 * Process-wide list of removal filters; copy-on-write allows iteration during concurrent adds.
 */
package ru.pelraro.data.cmd.database.action

import java.util.concurrent.CopyOnWriteArrayList

object MessagesBeingRemovedFilters {
    val filters = CopyOnWriteArrayList<MessagesBeingRemovedFilter>()

    fun addFilter(filter: MessagesBeingRemovedFilter) = filters.add(filter)
}
