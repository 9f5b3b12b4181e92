/*
 * Shows one search history entry with its query, a delete button and an optional from/to label.
 * While an entry is being deleted, an overlay covers it and both the row and the delete button are
 * disabled. Row clicks go to onHistoryClick and delete clicks go to onHistoryLongClick of the same
 * listener, each with the adapter position read at click time.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.pelraro.search.common.extension.getViewHolderString
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemHistoryBinding

internal class HistoryViewHolder(
    itemView: View,
    private val onHistoryClickListener: OnHistoryClickListener
) : SearchViewHolder<SearchResultUi.History>(itemView) {

    private val binding = SuperappsearchItemHistoryBinding.bind(itemView)

    override fun bind(item: SearchResultUi.History) {
        itemView.setOnClickListener { onItemClick(item, it) }
        binding.historyDelete.setOnClickListener { onDeleteClick(item, it) }
        binding.historyDelete.isVisible = item.isDeletable
        binding.historyQuery.text = item.query

        binding.historyDeletingOverlay.isVisible = item.isBeingDeleted
        // Disabling blocks further clicks on the entry until the item is bound again with
        // isBeingDeleted false.
        binding.root.isEnabled = !item.isBeingDeleted
        binding.historyDelete.isEnabled = !item.isBeingDeleted

        // The label is shown for any type other than SIMPLE. FROM picks the "from" string and
        // every other type picks the "to" string, with a colon appended, so a FROM entry shows
        // that string followed by ":".
        binding.historyFromTo.isVisible = item.type != SearchResult.History.Type.SIMPLE
        if (binding.historyFromTo.isVisible) {
            val fromToResId = when (item.type) {
                SearchResult.History.Type.FROM -> R.string.superappsearch_mail_filters_from
                else -> R.string.superappsearch_mail_filters_to
            }
            binding.historyFromTo.text = "${getViewHolderString(fromToResId)}:"
        }
    }

    private fun onItemClick(item: SearchResultUi.History, view: View) {
        onHistoryClickListener.onHistoryClick(item, adapterPosition)
    }

    private fun onDeleteClick(item: SearchResultUi.History, view: View) {
        // The delete button reports through onHistoryLongClick, not through a separate delete
        // method.
        onHistoryClickListener.onHistoryLongClick(item, adapterPosition)
    }

    class Factory(
        private val onHistoryClickListener: OnHistoryClickListener
    ) : BaseViewHolderFactory<SearchResultUi.History>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.History> {
            return HistoryViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_history),
                onHistoryClickListener = onHistoryClickListener
            )
        }

    }

}
