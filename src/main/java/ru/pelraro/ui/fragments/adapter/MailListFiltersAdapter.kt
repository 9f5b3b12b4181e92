package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * Filters are selected by position, and onFolderSelected accepts a null folder.
 */
interface MailListFiltersAdapter {
    fun selectFilter(filterPosition: Int)

    /** Setting it restores a saved position without reporting a filter change. */
    var selectedPosition: Int

    fun onFolderSelected(folder: MailBoxFolder?)

    val filter: Filter
    fun clearFilter()
    val isFilterActive: Boolean

    fun refresh()
}
