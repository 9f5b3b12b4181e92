/*
 * Holder for the paging loading row. It declares no bind override, so each PagingLoading item
 * shows only the inflated layout.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

internal class PagingLoadingViewHolder(
    itemView: View
) : SearchViewHolder<SearchResultUi.PagingLoading>(itemView) {

    /**
     * The factory takes no dependencies; it only inflates the loading layout.
     */
    class Factory : BaseViewHolderFactory<SearchResultUi.PagingLoading>() {
        override fun createViewHolder(parent: ViewGroup) = PagingLoadingViewHolder(
            parent.inflateView(R.layout.superappsearch_item_paging_loading)
        )
    }
}
