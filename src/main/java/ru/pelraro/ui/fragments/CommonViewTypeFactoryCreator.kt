/*
 * Supplies the default ViewTypeFactory for each kind of mail list. Each method hands its arguments
 * directly to one concrete factory constructor and returns the new instance. No state is held
 * between calls, so the methods can be called in any order and each call builds a fresh factory.
 * The class is open, so a subclass can replace any single factory while keeping the rest.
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
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailMessageViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MetaThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.PinnedMailsVirtualTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadMessagesViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ThreadsViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.adapter.pinnedvirtualthread.PinnedMailsThreadActionListener
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

open class CommonViewTypeFactoryCreator : ViewTypeFactoryCreator {
    /**
     * Builds a ThreadMessagesViewTypeFactory, passing all eleven arguments in the same order they
     * are declared here.
     */
    override fun createMailViewTypeFactory(
            context: Context,
            listStateProvider: MailListStateProvider,
            accessCallBackHolder: AccessCallBackHolder,
            checkClickListener: View.OnClickListener,
            checkLongClickListener: View.OnLongClickListener,
            clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            delegate: SmartReplyActionDelegate<*>,
            threadModel: ThreadModel,
            fastReplyProxy: FastReplyResolver,
            presenterFactory: PresenterFactory
    ): ViewTypeFactory =
            ThreadMessagesViewTypeFactory(
                    context,
                    listStateProvider,
                    accessCallBackHolder,
                    checkClickListener,
                    checkLongClickListener,
                    clickListener,
                    longClickListener,
                    delegate,
                    threadModel,
                    fastReplyProxy,
                    presenterFactory
            )

    override fun createPlatesViewTypeFactory(
            context: Context,
            presenterFactory: PresenterFactory,
            paymentPlatePresenterFactory: PaymentPlatesPresenterFactory?,
            listStateProvider: MailListStateProvider,
            checkClickListener: View.OnClickListener,
            checkLongClickListener: View.OnLongClickListener,
            clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            goToActionInMailsListHandler: GoToActionInMailsListHandler?,
            goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ): ViewTypeFactory {
        // The constructor takes presenterFactory and paymentPlatePresenterFactory after the four
        // listeners, unlike this method's order. The nullable go-to-action handler and tracker are
        // passed through as they are.
        return ThreadsViewTypeFactory(
                context,
                listStateProvider,
                checkClickListener,
                checkLongClickListener,
                clickListener,
                longClickListener,
                presenterFactory,
                paymentPlatePresenterFactory,
                goToActionInMailsListHandler,
                goToActionAnalyticTracker
        )
    }

    override fun createMetaThreadViewTypeFactory(
            context: Context,
            listStateProvider: MailListStateProvider,
            metaThreadActionListener: MetaThreadActionListener,
            stateManager: StateManager
    ): ViewTypeFactory {
        // All four arguments go through in their declared order.
        return MetaThreadsViewTypeFactory(context, listStateProvider, metaThreadActionListener, stateManager)
    }

    override fun createPinnedMailsViewTypeFactory(
            context: Context,
            pinnedMailsThreadActionListener: PinnedMailsThreadActionListener,
            stateManager: StateManager
    ): ViewTypeFactory {
        // The constructor takes stateManager before the listener, the reverse of this method's
        // parameter order.
        return PinnedMailsVirtualTypeFactory(
                context,
                stateManager,
                pinnedMailsThreadActionListener
        )
    }

    override fun createAccessViewTypeFactory(
            context: Context, callbackHolder: AccessCallBackHolder,
            presenterFactory: PresenterFactory,
            paymentPlatePresenterFactory: PaymentPlatesPresenterFactory?,
            listStateProvider: MailListStateProvider,
            checkClickListener: View.OnClickListener,
            checkLongClickListener: View.OnLongClickListener,
            clickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            longClickListener: ItemClickListener<MailHeaderViewHolder<*, *>>,
            goToActionInMailsListHandler: GoToActionInMailsListHandler?,
            goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ): ViewTypeFactory {
        // Builds a MailMessageViewTypeFactory, with the arguments in the same order as the
        // ThreadsViewTypeFactory call in createPlatesViewTypeFactory.
        return MailMessageViewTypeFactory(
                context, listStateProvider, checkClickListener, checkLongClickListener,
                clickListener, longClickListener, presenterFactory,
                paymentPlatePresenterFactory, goToActionInMailsListHandler, goToActionAnalyticTracker
        )
    }
}
