/*
 * Adapts a mail header view holder to the search results list by reusing that holder's item view
 * and, on each bind, handing the result, its adapter position and the wrapped holder to a shared
 * controller.
 */
package ru.pelraro.portal.kit.search.view_holder

import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchViewHolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

internal class MailSearchViewHolder(
    viewHolder: MailHeaderViewHolder<*, MailMessage>,
    private val viewHolderController: SearchResultViewHolderController
) : SearchViewHolder<SearchResultUi.MailLetter>(viewHolder.itemView) {

    private val headerViewHolder = viewHolder

    override fun bind(item: SearchResultUi.MailLetter) {
        // The position is read at bind time, so it is the holder's current adapter position.
        viewHolderController.bind(
            searchResult = item,
            searchResultPosition = adapterPosition,
            viewHolder = headerViewHolder
        )
    }
}
