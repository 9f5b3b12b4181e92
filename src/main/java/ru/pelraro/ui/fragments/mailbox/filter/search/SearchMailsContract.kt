/*
 * Pairs a view that shows suggestions with a presenter that starts searches.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

class SearchMailsContract {
    interface View {
        fun showSuggestions(result: SearchSuggestionResult)
    }

    interface Presenter {
        fun onSearch()
    }
}
