/*
 * Renders the search button row. It shows the item's text and reports the bound item to the
 * callback when the row is tapped.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSearchButtonBinding

internal class SearchButtonViewHolder(
    itemView: View,
    private val onSearchButtonClickListener: (SearchResultUi.SearchButton) -> Unit
) : SearchViewHolder<SearchResultUi.SearchButton>(itemView) {

    private val binding = SuperappsearchItemSearchButtonBinding.bind(itemView)

    override fun bind(item: SearchResultUi.SearchButton) {
        // The listener is set again on each bind and captures the current item, so a recycled
        // holder reports the button it shows now.
        binding.root.setOnClickListener { onSearchButtonClickListener(item) }
        binding.text.text = item.text
    }

    class Factory(
        private val onSearchButtonClickListener: (SearchResultUi.SearchButton) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.SearchButton>() {
        /**
         * Every holder from this factory shares the one callback passed to the factory.
         */
        override fun createViewHolder(parent: ViewGroup) = SearchButtonViewHolder(
            parent.inflateView(R.layout.superappsearch_item_search_button),
            onSearchButtonClickListener
        )
    }
}
