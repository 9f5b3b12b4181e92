/*
 * Renders a row of autocomplete suggestions as chips, one chip per suggestion, inside a container
 * that bind clears and refills. Each chip's click reports the suggestion, the row's adapter
 * position and the chip's index within the row. Factory inflates the layout and hands the same
 * listener to every holder it builds.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import com.google.android.material.chip.Chip
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.viewDipToPixels
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSuggestsComplBinding

internal class AutoCompleteSuggestsViewHolder(
    itemView: View,
    private val onAutoCompleteSuggestClickListener: ((SearchResultUi.AutoCompleteSuggests.Data, Int, Int) -> Unit)
) : SearchViewHolder<SearchResultUi.AutoCompleteSuggests>(itemView) {

    private val binding = SuperappsearchItemSuggestsComplBinding.bind(itemView)

    override fun bind(item: SearchResultUi.AutoCompleteSuggests) {
        // Views are recycled across items, so the old chips are removed first; without this,
        // rebinding would append the new chips after the previous item's chips.
        binding.complContainer.removeAllViews()
        item.suggests.forEachIndexed { index, suggest ->
            binding.complContainer.addView(Chip(itemView.context, null, R.style.SuperAppSearchTextPrimary).apply {
                // The corner size is 8 passed through viewDipToPixels and widened to Float, the
                // pixel value that withCornerSize takes.
                shapeAppearanceModel = shapeAppearanceModel.withCornerSize(viewDipToPixels(8).toFloat())

                text = suggest.textToDisplay
                // Turns off the extra padding Chip adds to reach the minimum touch target, so the
                // chips keep their visual size.
                setEnsureMinTouchTargetSize(false)
                setTextColor(itemView.context.getColorCompat(R.color.superappsearch_text_primary))
                setChipBackgroundColorResource(R.color.superappsearch_background_light_alpha_08)
                setOnClickListener { onSuggestClick(suggest, index, it) }
            })
        }
    }

    private fun onSuggestClick(suggest: SearchResultUi.AutoCompleteSuggests.Data, suggestIndex: Int, view: View) {
        // The row position is read when the chip is clicked, while the chip index was captured at
        // bind; for example, the third chip in row 5 reports (suggest, 5, 2).
        onAutoCompleteSuggestClickListener.invoke(suggest, adapterPosition, suggestIndex)
    }

    class Factory(
        private val onAutoCompleteSuggestClickListener: ((SearchResultUi.AutoCompleteSuggests.Data, Int, Int) -> Unit)
    ) : BaseViewHolderFactory<SearchResultUi.AutoCompleteSuggests>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.AutoCompleteSuggests> {
            return AutoCompleteSuggestsViewHolder(
                itemView = parent.inflateView(R.layout.superappsearch_item_suggests_compl),
                onAutoCompleteSuggestClickListener = onAutoCompleteSuggestClickListener
            )
        }

    }

}
