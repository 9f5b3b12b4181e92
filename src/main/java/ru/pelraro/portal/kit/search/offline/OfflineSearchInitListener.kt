/*
 * On initialization, registers a filter that keeps messages listed in the online search result
 * table out of removal. When the message removal builds its where-clause, the filter appends a
 * condition to it.
 */
package ru.pelraro.portal.kit.search.offline

import com.j256.ormlite.stmt.Where
import ru.pelraro.data.cmd.database.action.MessagesBeingRemovedFilter
import ru.pelraro.data.cmd.database.action.MessagesBeingRemovedFilters
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.offline.configurator.InitializationListener

internal class OfflineSearchInitListener : InitializationListener {

    override fun onInit() {
        MessagesBeingRemovedFilters.addFilter(CachedMessagesFilter())
    }

    private class CachedMessagesFilter : MessagesBeingRemovedFilter {

        /**
         * Adds an AND condition, so a message is removed only if the other conditions match and
         * its _id is absent from search_online_result.
         */
        override fun apply(removeWhere: Where<*, *>) {
            removeWhere.and().run {
                raw("_id not in ($query)") //and not cached
            }
        }

        private val query: String
            get() = "select id from search_online_result"
    }
}
