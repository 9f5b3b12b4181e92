/*
 * Declares how mail search rows get their view holder factory. The factory receives the click
 * callback, the multiselect controller and the vertical controller that the row click listeners
 * use.
 */
package ru.pelraro.search.metasearch.ui

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

interface MailViewHolderFactoryProvider {

    fun createViewHolderFactory(
        deprecatedOnClickListener: OnMailViewHolderClickListener,
        mailMultiselectController: MailMultiselectController,
        searchVerticalController: VerticalController
    ): BaseViewHolderFactory<SearchResultUi.MailLetter>

    interface OnMailViewHolderClickListener {

        fun onMailClicked(letter: SearchResultUi.MailLetter, adapterPosition: Int)
    }
}
