/*
 * Declares five builders of ViewTypeFactory for different mail list content: mail rows, plates,
 * meta threads, pinned mails and access items. Each takes a Context and returns a ViewTypeFactory.
 * The mail, plates and access builders share a MailListStateProvider and the same pairs of check
 * and item click listeners. The meta-thread and pinned builders instead take a dedicated action
 * listener and a StateManager.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

interface ViewTypeFactoryCreator {

    /**
     * Mail rows take two sets of listeners: plain and long check clicks as View listeners, and
     * plain and long item clicks as ItemClickListener of the clicked row's holder. Alongside them come the
     * list state provider, an AccessCallBackHolder, a smart-reply delegate, the thread model, a
     * fast-reply resolver and a presenter factory. Only the payment-plate factory and the go-to-action handler and tracker may be null.
     */
    fun createMailViewTypeFactory(context: Context,
                                  listStateProvider: MailListStateProvider,
                                  accessCallBackHolder: AccessCallBackHolder,
                                  checkClickListener: View.OnClickListener,
                                  checkLongClickListener: View.OnLongClickListener,
                                  clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                  longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                  delegate: SmartReplyActionDelegate<*>,
                                  threadModel: ThreadModel,
                                  fastReplyProxy: FastReplyResolver,
                                  presenterFactory: PresenterFactory): ViewTypeFactory

    /**
     * This builder takes the same list state provider and four click listeners as the mail
     * builder, but no AccessCallBackHolder, smart-reply delegate, thread model or fast-reply
     * resolver. The payment-plate factory and both go-to-action arguments are nullable, so callers
     * may pass null for them.
     */
    fun createPlatesViewTypeFactory(context: Context,
                                    presenterFactory: PresenterFactory,
                                    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
                                    listStateProvider: MailListStateProvider,
                                    checkClickListener: View.OnClickListener,
                                    checkLongClickListener: View.OnLongClickListener,
                                    clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                    longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                    goToActionInMailsListHandler: GoToActionInMailsListHandler?,
                                    goToActionAnalyticTracker: GoToActionAnalyticTracker?): ViewTypeFactory

    /**
     * This builder takes a MetaThreadActionListener in place of any click listeners and, unlike
     * the pinned builder, also receives the list state provider.
     */
    fun createMetaThreadViewTypeFactory(context: Context,
                                        listStateProvider: MailListStateProvider,
                                        metaThreadActionListener: MetaThreadActionListener,
                                        stateManager: StateManager): ViewTypeFactory

    /**
     * This is the only builder without a MailListStateProvider; it receives just the context, the
     * pinned-mails action listener and a StateManager.
     */
    fun createPinnedMailsViewTypeFactory(context: Context,
                                         pinnedMailsThreadActionListener: PinnedMailsThreadActionListener,
                                         stateManager: StateManager): ViewTypeFactory


    /**
     * Its parameters match createPlatesViewTypeFactory in the same order, with an
     * AccessCallBackHolder inserted second. The same three arguments are nullable here as well.
     */
    fun createAccessViewTypeFactory(context: Context,
                                        callbackHolder: AccessCallBackHolder,
                                        presenterFactory: PresenterFactory,
                                        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
                                        listStateProvider: MailListStateProvider,
                                        checkClickListener: View.OnClickListener,
                                        checkLongClickListener: View.OnLongClickListener,
                                        clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                        longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
                                        goToActionInMailsListHandler: GoToActionInMailsListHandler?,
                                        goToActionAnalyticTracker: GoToActionAnalyticTracker?): ViewTypeFactory
}
