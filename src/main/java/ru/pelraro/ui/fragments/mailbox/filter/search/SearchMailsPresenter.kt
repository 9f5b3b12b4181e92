/*
 * Connects the search screen to a SearchMailsInteractor. Suggestions the interactor posts are
 * shown in the view, and each search requests new suggestions only when the current mailbox
 * supports them.
 */
package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor

class SearchMailsPresenter(
        val view: SearchMailsContract.View,
        interactorObtainer: InteractorObtainer,
        accessor: InteractorAccessor,
        val dataManager: DataManager
) : SearchMailsContract.Presenter {

    /**
     * The lambda builds the interactor when the obtainer needs a new one.
     */
    private val interactor = interactorObtainer.get(SearchMailsInteractor::class.java) { SearchMailsInteractor(accessor, dataManager) }

    init {
        interactor.suggestionsChannel.observe { view.showSuggestions(it) }

    }

    override fun onSearch() {
        with(dataManager.mailboxContext) {
            // Without the feature, onSearch does nothing and the view keeps its current
            // suggestions.
            if (isFeatureAvailable(MailFeature.SEARCH_SUGGESTIONS)) {
                interactor.requestSearchSuggestion()
            }
        }
    }
}
