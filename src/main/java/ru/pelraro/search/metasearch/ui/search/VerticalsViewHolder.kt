/*
 * Renders the verticals row of the search list by passing its inflated layout to a shared
 * VerticalController. The nested Factory inflates the row, registers the vertical click callback
 * on that controller and creates the holder, so the controller, not the holder, owns both the
 * binding logic and the listeners.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemVerticalsBinding
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.search.SearchResultUi.Verticals.VerticalType

internal class VerticalsViewHolder(
    itemView: View,
    private val verticalController: VerticalController
) : SearchViewHolder<SearchResultUi.Verticals>(itemView) {

    override fun bind(item: SearchResultUi.Verticals) {
        // The view binding is rebuilt from itemView on every bind, and the controller fills the
        // whole row from it.
        val itemBinding = SuperappsearchItemVerticalsBinding.bind(itemView)
        verticalController.bind(itemBinding)
    }

    internal class Factory(
        private val verticalController: VerticalController,
        private val onVerticalClickListener: (VerticalType) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.Verticals>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Verticals> {
            // The callback goes to the shared controller, not to a holder, and this happens again
            // on every createViewHolder call.
            verticalController.addListener(onVerticalClickListener)
            return VerticalsViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_verticals),
                verticalController = verticalController
            )
        }
    }
}
