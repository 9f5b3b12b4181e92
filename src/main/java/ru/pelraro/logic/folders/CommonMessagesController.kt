/*
 * Base controller for mail lists that builds its whole adapter stack during construction. A
 * CommonMailListAdapter that reports selections through a grouper is wrapped in a
 * BannersCompositeAdapterWrapper, which also gets banner and plate adapters when a folder is
 * given. The adapter and its wrapper are handed to the base class through setupAdapters, and the
 * plate adapter is kept so subclasses can reset it later. Empty-state creation is delegated to the
 * supplied factory with the same folder, and subclasses may replace the ad tracker by overriding
 * createStatTracker.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.Serializable
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.PlateAdapter
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper.AdapterConfiguration
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

abstract class CommonMessagesController<ID : Serializable>(
    activity: FragmentActivity,
    view: ItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    private val folder: MailBoxFolder?,
    containerId: ID,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    private val emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics?,
    private val pullForActionDispatcher: PullForActionDispatcher?,
    goToActionInMailsListHandler: GoToActionInMailsListHandler?,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : BaseMessagesController<ID>(
    accessorFragment, view, swipeRefreshLayout, callback, editModeController, containerId, snackbarUpdater, activity
) {

    /**
     * Assigned in createCompositeAdapterWrapper, which runs from init, so it is set before
     * construction finishes and before updatePlates can be called.
     */
    private lateinit var plateAdapter: PlateAdapter

    /**
     * setupAdapter, and through it createStatTracker, runs inside this constructor, so an override
     * of createStatTracker executes before the subclass's own properties are initialized and must
     * not rely on them.
     */
    init {
        setupAdapter(mailListSelectedListener,
                folder,
                activity,
                accessorFragment,
                paymentPlatesPresenterFactory,
                mailsListAnalytics,
                defaultViewTypeFactoryCreator,
                goToActionInMailsListHandler,
                goToActionAnalyticTracker)
    }


    // Banners and plates are only shown for a real folder.
    private fun createCompositeAdapterWrapper(
        mailListAdapter: CommonMailListAdapter,
        context: FragmentActivity,
        folder: MailBoxFolder?
    ): BannersCompositeAdapterWrapper {
        // The plate adapter is created even for a null folder; it is then left out of the wrapper
        // but still receives the listener registrations below.
        plateAdapter = PlateAdapter(context)
        // With a null folder the wrapper holds only the mail list, while a real folder adds one
        // banner configuration and one plate configuration.
        val wrapper = if (folder == null) {
            BannersCompositeAdapterWrapper(mailListAdapter)
        } else {
            val bannersAdapterWrapper = createBannersAdapterWrapper()
            BannersCompositeAdapterWrapper(
                mailListAdapter,
                AdapterConfiguration(bannersAdapterWrapper),
                AdapterConfiguration(plateAdapter)
            )
        }
        // The null check skips registration when the wrapper has no data, but a non-null value
        // that is not an AdapterEventsService throws ClassCastException here.
        val expandedAdapter = wrapper.data as AdapterEventsService?
        if (expandedAdapter != null) {
            expandedAdapter.addActivityResumedListener(plateAdapter)
            expandedAdapter.addChangeVisibilityListener(plateAdapter)
        }
        return wrapper
    }

    private fun createBannersAdapterWrapper(): BannersAdapterWrapper {
        return BannersAdapterWrapper(activity, createStatTracker())
    }

    private fun setupAdapter(
        mailListSelectedListener: OnMailItemSelectedListener,
        folder: MailBoxFolder?,
        context: FragmentActivity,
        fragment: HeadersAccessorFragment,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        mailsListAnalytics: MailsListAnalytics?,
        defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
        goToActionInMailsListHandler: GoToActionInMailsListHandler?,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ) {
        // Wraps the selection listener, and the adapter receives this grouper in its constructor.
        val grouper = MailListSelectionGrouper(mailListSelectedListener)
        val adapter =
            CommonMailListAdapter(
                context,
                accessibilityErrorDelegate,
                grouper,
                MetaThreadActions(),
                PinnedMailsActions(),
                fragment.presenterFactory,
                paymentPlatesPresenterFactory,
                goToActionInMailsListHandler,
                goToActionAnalyticTracker,
                mailsListAnalytics,
                defaultViewTypeFactoryCreator
            )
        // Right swipe is enabled only when isAllArchiveSystem returns true.
        adapter.setRightSwipeEnabled(isAllArchiveSystem())
        setupAdapters(
            adapter,
            createCompositeAdapterWrapper(adapter, context, folder)
        )
        // Done last because the grouper had to exist before the adapter, and the grouper can only
        // be given the adapter once it has been built.
        grouper.setSelections(listOf(adapter))
    }

    /**
     * Passes the possibly null folder and dispatcher to the creator unchanged.
     */
    override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate {
        return creator.createEmptyStateDelegate(emptyStateDelegateFactory, folder, pullForActionDispatcher)
    }

    // Default tracker does not report anything.
    protected open fun createStatTracker() = object : AdStatTracker {
        override fun trackBannerShow(banner: FolderBanner) {}
        override fun trackBannerDismissed(
            banner: FolderBanner,
            dismissedBy: DismissedBy
        ) {
        }

        override fun trackAction(actionStat: String) {}
        override fun trackBannerClick(banner: FolderBanner) {}
    }

    /**
     * Resets the plate adapter that was kept from construction.
     */
    protected fun updatePlates() {
        plateAdapter.reset()
    }
}
