/*
 * Renders the spellchecker row, whose wording depends on the correction type: AUTO, SUGGEST or
 * MIX. Each type shows a prefix string followed by a colored query, plus an optional button. MIX
 * alone adds a second line offering a search for the original query. Click listeners are attached
 * once at construction and report to OnSpellcheckerClickListener, while bind only updates texts
 * and visibility.
 */
package ru.pelraro.search.metasearch.ui.search

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible

import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.extension.getViewHolderString
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemSpellcheckerBinding

internal class SpellcheckerViewHolder(
    itemView: View,
    private val listener: OnSpellcheckerClickListener
) : SearchViewHolder<SearchResultUi.Spellchecker>(itemView) {

    private val binding = SuperappsearchItemSpellcheckerBinding.bind(itemView)

    init {
        // The listeners do not depend on the item, so they are set once here: the button reports
        // true and the main text reports false.
        binding.spchButton.setOnClickListener {
            listener.onSpellcheckerClick(true)
        }
        binding.spchText.setOnClickListener {
            listener.onSpellcheckerClick(false)
        }
        binding.spchTextSearchOnlyOrigin.setOnClickListener {
            listener.onSearchOnlyClick()
        }
    }

    private fun highlightText(text: String): CharSequence {
        // The HTML is parsed first, and the foreground color spans the whole parsed length, from 0
        // to content.length, on top of any spans the parsed HTML already carries.
        val content = parseHtml(text)
        val spannable = SpannableString(content)
        spannable.setSpan(ForegroundColorSpan(itemView.context.getColorCompat(R.color.superappsearch_serp_site_title)), 0, content.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private fun getButtonText(spellchecker: SearchResultUi.Spellchecker): String? {
        // SUGGEST shows the yes string and AUTO shows the cancel string; MIX has no button, which
        // is signalled by null.
        return when (spellchecker.type) {
            SearchResult.Spellchecker.Type.SUGGEST -> itemView.context.getString(R.string.superappsearch_spellchecker_yes)
            SearchResult.Spellchecker.Type.AUTO -> itemView.context.getString(R.string.superappsearch_spellchecker_cancel)
            SearchResult.Spellchecker.Type.MIX -> null
        }
    }

    private fun buildText(spellchecker: SearchResultUi.Spellchecker): CharSequence {
        // AUTO shows originHighlighted, while SUGGEST and MIX show fixedHighlighted, each after
        // its prefix string and one space. Because this is a when expression over the enum with no
        // else, a new type will not compile until it is handled here.
        return when (spellchecker.type) {
            SearchResult.Spellchecker.Type.AUTO -> SpannableStringBuilder(getViewHolderString(R.string.superappsearch_spellchecker_auto)).apply {
                append(" ")
                append(highlightText(spellchecker.originHighlighted))
            }
            SearchResult.Spellchecker.Type.SUGGEST -> SpannableStringBuilder(getViewHolderString(R.string.superappsearch_spellchecker_suggest)).apply {
                append(" ")
                append(highlightText(spellchecker.fixedHighlighted))
            }
            SearchResult.Spellchecker.Type.MIX -> SpannableStringBuilder(getViewHolderString(R.string.superappsearch_spellchecker_mix_added)).apply {
                append(" ")
                append(highlightText(spellchecker.fixedHighlighted))
            }
        }
    }

    private fun buildSearchOnlyText(spellchecker: SearchResultUi.Spellchecker): CharSequence? {
        // Only MIX gets this second line, built from originHighlighted; every other type returns
        // null.
        return when (spellchecker.type) {
            SearchResult.Spellchecker.Type.MIX -> {
                SpannableStringBuilder(getViewHolderString(R.string.superappsearch_spellchecker_mix_search_only)).apply {
                    append(" ")
                    append(highlightText(spellchecker.originHighlighted))
                }
            }
            else -> null
        }
    }

    override fun bind(item: SearchResultUi.Spellchecker) {
        // Each view's visibility follows whether its text is null. MIX therefore ends with two
        // text lines and no button, while AUTO and SUGGEST show one line and a button.
        binding.spchText.text = buildText(item)
        val buttonText = getButtonText(item)
        binding.spchButton.text = buttonText
        binding.spchButton.isVisible = buttonText != null
        val searchOnlyText = buildSearchOnlyText(item)
        binding.spchTextSearchOnlyOrigin.text = searchOnlyText
        binding.spchTextSearchOnlyOrigin.isVisible = searchOnlyText != null
    }

    class Factory(private val spellcheckerClickListener: OnSpellcheckerClickListener) : BaseViewHolderFactory<SearchResultUi.Spellchecker>() {

        override fun createViewHolder(parent: ViewGroup): SearchViewHolder<SearchResultUi.Spellchecker> {
            return SpellcheckerViewHolder(
                parent.inflateView(R.layout.superappsearch_item_spellchecker),
                spellcheckerClickListener
            )
        }
    }
}
