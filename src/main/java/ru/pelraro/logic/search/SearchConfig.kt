/*
 * Declares the search feature flags; getInstance returns whatever implementation Locator holds for
 * the given context.
 */
package ru.pelraro.logic.search

import android.content.Context
import ru.pelraro.utils.Locator

interface SearchConfig {
    fun isMailOfflineSearchEnabled(): Boolean
    fun isUseNewSearchIcon(): Boolean
    fun isNewMailsSearchEnabled(): Boolean
    fun hasSingleSearchTabs(): Boolean
    fun isMailSearchEnabled(): Boolean
    /**
     * Unlike the other flags in SearchConfigImpl, this one is read at call time.
     */
    fun isSearchInitialized(): Boolean

    companion object {
        @JvmStatic
        fun getInstance(context: Context): SearchConfig {
            return Locator.locate(context, SearchConfig::class.java)
        }
    }
}
