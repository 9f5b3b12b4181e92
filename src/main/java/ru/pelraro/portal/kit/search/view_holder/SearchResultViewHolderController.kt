/*
 * Sits between search view holders and the mail list code: createViewHolder makes a mail header
 * holder for a parent, and bind fills that holder from a search result at its adapter position.
 */
package ru.pelraro.portal.kit.search.view_holder

import android.view.ViewGroup
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder

interface SearchResultViewHolderController {
    fun createViewHolder(viewGroup: ViewGroup): MailHeaderViewHolder<*, MailMessage>
    fun bind(
        searchResult: SearchResultUi.MailLetter,
        searchResultPosition: Int,
        viewHolder: MailHeaderViewHolder<*, MailMessage>
    )
}
