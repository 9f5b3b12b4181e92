package ru.pelraro.ui.fragments.adapter

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.filter.Filter

/**
 * Filters are selected by position, and onFolderSelected accepts a null folder.
 */
interface MailListFiltersAdapter {
    fun selectFilter(filterPosition: Int)
    fun getSelectedPosition(): Int

    fun onFolderSelected(folder: MailBoxFolder?)

    fun getFilter(): Filter
    fun clearFilter()
    fun isFilterActive(): Boolean

    fun refresh()
}
