/*
 * Supplies the filter list that the mail-list spinner shows, in display order.
 */
package ru.pelraro.ui.fragments.mailbox.filter

interface FiltersCreator {
    fun getFilters(): List<Filter>
}
