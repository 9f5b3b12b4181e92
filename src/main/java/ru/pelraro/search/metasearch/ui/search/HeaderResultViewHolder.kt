/*
 * Shows a section header with its text and an optional "all" button. The button is shown and
 * clickable only when the item carries a type, and clicking it reports that type to the listener.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemHeaderResultBinding

internal class HeaderResultViewHolder(
    itemView: View,
    private val onHeaderResultClickListener: ((SearchResultUi.HeaderResult.Type) -> Unit)
) : SearchViewHolder<SearchResultUi.HeaderResult>(itemView) {

    private val binding = SuperappsearchItemHeaderResultBinding.bind(itemView)

    override fun bind(item: SearchResultUi.HeaderResult) {
        binding.resultHeaderText.text = item.text
        binding.resultHeaderAll.isVisible = item.type != null
        // The type is copied to a local val so the smart cast to non-null holds inside the lambda,
        // which reading the property again would not guarantee.
        val type = item.type
        val listener = if (type != null) ({ _: View -> onHeaderResultClickListener.invoke(type) }) else null
        // Passing null clears the listener left by an earlier bind when this item has no type.
        binding.resultHeaderAll.setOnClickListener(listener)
    }

    class Factory(
        private val onHeaderResultClickListener: ((SearchResultUi.HeaderResult.Type) -> Unit)
    ) : BaseViewHolderFactory<SearchResultUi.HeaderResult>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.HeaderResult> {
            return HeaderResultViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_header_result),
                onHeaderResultClickListener = onHeaderResultClickListener
            )
        }

    }

}
