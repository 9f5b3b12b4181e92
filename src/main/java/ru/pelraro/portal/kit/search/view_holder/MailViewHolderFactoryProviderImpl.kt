/*
 * Supplies the mail search list with its view holder factory by building a new
 * MailViewHolderFactoryImpl around the given click listener on each call, so each factory creates
 * and keeps its own controller.
 */
package ru.pelraro.portal.kit.search.view_holder

import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolderFactory
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.MailViewHolderFactoryProvider
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.search.SearchResultUi

internal class MailViewHolderFactoryProviderImpl : MailViewHolderFactoryProvider {

    override fun createViewHolderFactory(
        deprecatedOnClickListener: MailViewHolderFactoryProvider.OnMailViewHolderClickListener,
        mailMultiselectController: MailMultiselectController,
        searchVerticalController: VerticalController
    ): BaseViewHolderFactory<SearchResultUi.MailLetter> {
        return MailViewHolderFactoryImpl(deprecatedOnClickListener)
    }
}
