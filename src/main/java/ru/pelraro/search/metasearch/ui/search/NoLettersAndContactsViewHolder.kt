/*
 * Shows the text of a NoLettersAndContacts result with one region of it in bold. The item's
 * boldTextCoordinates mark that region.
 */
package ru.pelraro.search.metasearch.ui.search

import android.view.View
import android.view.ViewGroup
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.databinding.SuperappsearchItemNoLettersAndContactsBinding

internal class NoLettersAndContactsViewHolder(itemView: View) :
    SearchViewHolder<SearchResultUi.NoLettersAndContacts>(itemView) {

    private val binding = SuperappsearchItemNoLettersAndContactsBinding.bind(itemView)

    override fun bind(item: SearchResultUi.NoLettersAndContacts) {
        // A one-element list is passed, so only the range in boldTextCoordinates is bold. The
        // fromHtml flag is set to false for this plain text.
        binding.text.text = applyHighlight(
            item.text,
            listOf(item.boldTextCoordinates),
            isBold = true,
            fromHtml = false
        )
    }

    class Factory : BaseViewHolderFactory<SearchResultUi.NoLettersAndContacts>() {
        override fun createViewHolder(parent: ViewGroup) = NoLettersAndContactsViewHolder(
            parent.inflateView(R.layout.superappsearch_item_no_letters_and_contacts)
        )
    }
}
