/*
 * Adapter for the search result list, built on BaseAdapter. View holder creation goes to the given
 * ViewHolderProvider. A DiffUtil callback decides which rows are the same item between list
 * updates and which need rebinding.
 */
package ru.pelraro.search.metasearch.ui.search

import androidx.recyclerview.widget.DiffUtil
import ru.pelraro.search.common.ui.recycler.adapter.BaseAdapter
import ru.pelraro.search.common.ui.recycler.adapter.ViewHolderProvider

internal class SearchAdapter(
    holderProvider: ViewHolderProvider
) : BaseAdapter<SearchResultUi>(DiffUtilItemCallback(), holderProvider) {

    /**
     * Item identity comes from the item's type plus one key field. Content equality comes from
     * equals.
     */
    private class DiffUtilItemCallback : DiffUtil.ItemCallback<SearchResultUi>() {
        /**
         * The when has no else branch, so SearchResultUi must be sealed. Adding a new subtype
         * stops compilation until a branch is added here. For example, two History items with the
         * same query count as one item even if other fields differ; areContentsTheSame then
         * decides whether that row is rebound.
         */
        override fun areItemsTheSame(oldItem: SearchResultUi, newItem: SearchResultUi): Boolean =
            when (oldItem) {
                is SearchResultUi.History -> (newItem is SearchResultUi.History) && (oldItem.query == newItem.query)
                is SearchResultUi.AutoCompleteSuggests -> (newItem is SearchResultUi.AutoCompleteSuggests) && (oldItem.suggests == newItem.suggests)
                is SearchResultUi.TextSuggest -> (newItem is SearchResultUi.TextSuggest) && (oldItem.text == newItem.text)
                is SearchResultUi.HeaderResult -> (newItem is SearchResultUi.HeaderResult) && (oldItem.text == newItem.text)
                is SearchResultUi.HeaderSuggests -> (newItem is SearchResultUi.HeaderSuggests) && (oldItem.text == newItem.text)
                is SearchResultUi.MailFilters -> newItem is SearchResultUi.MailFilters
                is SearchResultUi.Contact -> (newItem is SearchResultUi.Contact) && (oldItem.id == newItem.id)
                is SearchResultUi.MailLetter -> (newItem is SearchResultUi.MailLetter) && (oldItem.id == newItem.id)
                is SearchResultUi.SearchButton -> newItem is SearchResultUi.SearchButton
                is SearchResultUi.SerpSite -> (newItem is SearchResultUi.SerpSite) && (oldItem.id == newItem.id)
                is SearchResultUi.Verticals -> (newItem is SearchResultUi.Verticals) && (oldItem.verticals == newItem.verticals)
                is SearchResultUi.NoLettersAndContacts -> (newItem is SearchResultUi.NoLettersAndContacts) && oldItem.text == newItem.text
                is SearchResultUi.Spellchecker -> (newItem is SearchResultUi.Spellchecker) && (oldItem.origin == newItem.origin)
                // PagingLoading and Divider are matched as single objects, so any two of each
                // count as the same item.
                SearchResultUi.PagingLoading -> newItem is SearchResultUi.PagingLoading
                is SearchResultUi.CloudFile -> (newItem is SearchResultUi.CloudFile) && (oldItem.sizeBytes == newItem.sizeBytes)
                // Like MailFilters and SearchButton, a Divider carries no key, so DiffUtil treats
                // any old divider as the same item as any new one.
                SearchResultUi.Divider -> newItem is SearchResultUi.Divider
            }

        /**
         * Once two items count as the same, the row is rebound when equals says they differ.
         */
        override fun areContentsTheSame(oldItem: SearchResultUi, newItem: SearchResultUi): Boolean =
            oldItem == newItem
    }
}
