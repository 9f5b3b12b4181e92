/*
 * Shows a divider row with no data to bind: the holder only wraps the inflated divider layout, and
 * Factory builds a new one on each request.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R

internal class DividerViewHolder(itemView: View) : SearchViewHolder<SearchResultUi.Divider>(itemView) {

    class Factory : BaseViewHolderFactory<SearchResultUi.Divider>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Divider> {
            return DividerViewHolder(parent.inflateView(R.layout.superappsearch_item_divider))
        }

    }

}
