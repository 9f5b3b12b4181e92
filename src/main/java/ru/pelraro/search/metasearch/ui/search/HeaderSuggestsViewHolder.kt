/*
 * Shows a plain suggestions header whose only bound data is its text, with no click handling.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemHeaderSuggestsBinding

internal class HeaderSuggestsViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.HeaderSuggests>(itemView) {

    private val binding = SuperappsearchItemHeaderSuggestsBinding.bind(itemView)

    override fun bind(item: SearchResultUi.HeaderSuggests) {
        binding.headerText.text = item.text
    }

    class Factory : BaseViewHolderFactory<SearchResultUi.HeaderSuggests>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.HeaderSuggests> {
            // The factory takes no arguments because the holder needs no listener.
            return HeaderSuggestsViewHolder(itemView = parent.inflateView(R.layout.superappsearch_item_header_suggests))
        }

    }

}
