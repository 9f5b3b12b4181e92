/*
 * Shows the mail filter strip as one row of the search list. The constructor casts the inflated
 * view to MailFiltersView, gives it the filter click callback and the sticky helper, then attaches
 * the helper to that view. The factory hands the same helper to every holder it creates.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersView
import ru.pelraro.search.metasearch.ui.mailfilters.StickyFiltersHelper

internal class MailFiltersViewHolder(
    itemView: View,
    private val onMailFilterClickListener: (SearchResultUi.MailFilters.Type) -> Unit,
    private val stickyFiltersHelper: StickyFiltersHelper
) : SearchViewHolder<SearchResultUi.MailFilters>(itemView) {

    init {
        (itemView as MailFiltersView).apply {
            setOnFilterClickListener(onMailFilterClickListener)
            setStickyFiltersHelper(stickyFiltersHelper)
        }
        stickyFiltersHelper.attachTo(itemView)
    }

    override fun bind(item: SearchResultUi.MailFilters) {
        // The item's data is not read; the helper is only asked to refresh filters.
        stickyFiltersHelper.updateFilters()
    }

    class Factory(
        private val stickyFiltersHelper: StickyFiltersHelper,
        private val onMailFilterClickListener: (SearchResultUi.MailFilters.Type) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.MailFilters>() {
        override fun createViewHolder(parent: ViewGroup) = MailFiltersViewHolder(
            parent.inflateView(R.layout.superappsearch_item_mail_filters),
            onMailFilterClickListener,
            stickyFiltersHelper
        )
    }
}
