/*
 * Builds the view-type factory for mail search results by overriding a hook of
 * CommonViewTypeFactoryCreator so that it returns a SearchMailMessageViewTypeFactory.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.SearchMailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

class SearchViewTypeFactoryCreator : CommonViewTypeFactoryCreator() {

    /**
     * Each call builds a fresh factory instance.
     */
    public override fun createAccessViewTypeFactory(
        context: Context,
        callbackHolder: AccessCallBackHolder,
        presenterFactory: PresenterFactory,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        listStateProvider: MailListStateProvider,
        checkClickListener: View.OnClickListener,
        checkLongClickListener: View.OnLongClickListener,
        clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
        longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
        goToActionInMailsListHandler: GoToActionInMailsListHandler?,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ): ViewTypeFactory {
        // Only the context, list state provider, callback holder and the four check and item click
        // listeners reach the search factory. The presenter factories and the go-to-action handler
        // and tracker are not passed on, and listStateProvider comes before callbackHolder here,
        // in the reverse of the parameter order.
        return SearchMailMessageViewTypeFactory(
            context,
            listStateProvider,
            callbackHolder,
            checkClickListener,
            checkLongClickListener,
            clickListener,
            longClickListener
        )
    }
}
