/*
 * Binds a text suggestion row: the suggestion text with its matched part in bold, and an optional
 * quick answer built from the item's richData. Clicks reach the listener through the companion
 * helper, which passes the holder's adapter position. The Factory inflates the simple item layout.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.bumptech.glide.Glide

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.RichData
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSimpleBinding

internal class TextSuggestViewHolder(
    itemView: View,
    private val textSuggestClickListener: (SearchResultUi.TextSuggest, Int) -> Unit
) : SearchViewHolder<SearchResultUi.TextSuggest>(itemView) {

    private val binding = SuperappsearchItemSimpleBinding.bind(itemView)

    override fun bind(item: SearchResultUi.TextSuggest) {
        itemView.setOnClickListener {
            onItemClicked(this, item)
        }
        val richData = item.richData
        // The highlighted parts are bold because isBold is true, and item.text is parsed as HTML
        // by default.
        binding.suggestionText.text = getStyledText(item.text, item.highlightedText, true)
        binding.quickAnswerContainer.isVisible = richData != null
        binding.quickAnswerImage.isVisible = richData is RichData.Weather
        // The when has no else and covers Answer, Converter, Weather and null. A Converter is
        // shown as value, text and source joined by single spaces, while Weather also starts the
        // icon load as a side effect.
        binding.quickAnswerText.text = when (richData) {
            is RichData.Answer -> {
                richData.answer
            }
            is RichData.Converter -> {
                "${richData.value} ${richData.text} ${richData.source}"
            }
            is RichData.Weather -> {
                Glide.with(itemView.context)
                    .load(richData.iconUrl)
                    .into(binding.quickAnswerImage)
                richData.temperature
            }
            // Setting an empty string clears text left over from a previous item when the holder
            // is reused.
            null -> ""
        }
    }

    class Factory(
        private val textSuggestClickListener: (SearchResultUi.TextSuggest, Int) -> Unit
    ) : BaseViewHolderFactory<SearchResultUi.TextSuggest>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.TextSuggest> {
            return TextSuggestViewHolder(parent.inflateView(R.layout.superappsearch_item_simple), textSuggestClickListener)
        }
    }

    companion object {
        private fun onItemClicked(viewHolder: TextSuggestViewHolder, item: SearchResultUi.TextSuggest) {
            viewHolder.textSuggestClickListener.invoke(item, viewHolder.adapterPosition)
        }
    }
}
