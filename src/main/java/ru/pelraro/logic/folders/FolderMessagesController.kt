/*
 * Runs a mailbox folder's message list and the ad banners inside it on top of
 * CommonMessagesController. Context, counter, selection and filter-reset events arrive on
 * FolderItemsInteractor channels. They update the stored MailboxContextInfo, from which list
 * params are rebuilt. Ad state is collected from AdInteractor while the view is resumed. Banners
 * pass through position and folder filters before they are shown. Lifecycle callbacks set the ad
 * load cause, which AdsLoadCauseOnStartController derives from whether this is the first load or a
 * configuration change. The same callbacks suspend context observing on stop and in portal mode,
 * and resume it after resume.
 */
package ru.pelraro.logic.folders

import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import androidx.lifecycle.lifecycleScope
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.ads.di.AdEntryPoint
import ru.pelraro.ads.domain.AdInteractor
import ru.pelraro.ads.domain.AdState
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.ads.BannersFilter
import ru.pelraro.logic.folders.ads.BannersPositionTracker
import ru.pelraro.logic.folders.ads.FolderBannersFilter
import ru.pelraro.logic.folders.ads.PositionBannersFilter
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapter
import ru.pelraro.ui.fragments.mailbox.BaseAdvertisingFragment
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.chrometabs.CustomTab

open class FolderMessagesController(
    context: FragmentActivity,
    private val view: FolderItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    private val accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    folder: MailBoxFolder?,
    containerId: Long,
    private val filtersAdapter: MailListFiltersAdapter,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics?,
    pullForActionDispatcher: PullForActionDispatcher?,
    private val analytics: MailAppAnalytics,
    savedInstanceState: Bundle?,
    goToActionInMailsListHandler: GoToActionInMailsListHandler,
    goToActionAnalyticTracker: GoToActionAnalyticTracker?
) : CommonMessagesController<Long>(
    context,
    view,
    swipeRefreshLayout,
    callback,
    mailListSelectedListener,
    accessorFragment,
    editModeController,
    folder,
    containerId,
    snackbarUpdater,
    paymentPlatesPresenterFactory,
    emptyStateDelegateFactory,
    defaultViewTypeFactoryCreator,
    mailsListAnalytics,
    pullForActionDispatcher,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker
) {

    private val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
    /**
     * The bound reference reads mailboxContextInfo each time it is called, so params built later
     * resolve folders for the current account, not the one at construction.
     */
    private val itemsListParamsFactory = FolderItemsListParamsFactory(::getFolder)
    /**
     * Built from the data manager's context at construction and replaced only in onContextChanged
     * when a different context arrives.
     */
    private var mailboxContextInfo: MailboxContextInfo = createMailboxContextInfo(dataManager.mailboxContext)
    private val adsLoadCauseController = AdsLoadCauseOnStartController()
    private val adConfig: Configuration.AdConfig = ConfigurationRepository.from(context).configuration.adConfig
    private val bannersPositionTracker = BannersPositionTracker()
    private val adInteractor = AdEntryPoint.getAdInteractor(context)
    /**
     * Property initializers and the init block run in declaration order, so this must stay above
     * init, which uses it right away.
     */
    private val folderItemsInteractor: FolderItemsInteractor = createFolderItemsInteractor()

    private val spamFolderConfig: Configuration.SpamFolderConfig
        get() = ConfigurationRepository.from(activity).configuration.spamFolderConfig

    @Suppress("UNCHECKED_CAST")
    private val bannersPositions: List<Int>
        get() = compositeAdapter.getBannersPositions() as List<Int>

    /**
     * Restoring state before subscribing means the first ad load after resume already knows
     * whether this creation followed a configuration change.
     */
    init {
        editModeController.setDelegate(folderItemsInteractor.editModeDelegate)
        observeChannels(folderItemsInteractor)
        adsLoadCauseController.restoreState(savedInstanceState)
        subscribeOnAds()
    }

    override val interactor: ItemsListInteractor
        get() = folderItemsInteractor

    /**
     * Records portal mode at onStart so onPostResume can restart banners once and then clear the
     * flag.
     */
    private var portalModeWasActive = false

    /**
     * Only suspends observing. Resuming is left to onPostResume, so opening an item in portal mode
     * pauses context updates until the next post-resume.
     */
    private fun refreshPortalState() {
        if (portalManager.isPortalModeActive()) {
            folderItemsInteractor.suspendContextObserving()
        }
    }

    /**
     * flowWithLifecycle collects only while the view is at least RESUMED and restarts collection
     * on each resume. Launching in the view's lifecycleScope ends it with the view. Any state
     * other than AdLoaded just hides the loading indicator.
     */
    private fun subscribeOnAds() {
        adInteractor.state
            .flowWithLifecycle(view.lifecycle, Lifecycle.State.RESUMED)
            .onEach { newState ->
                log.d("Received new ads state: $newState")
                when (newState) {
                    is AdState.AdLoaded -> showBanners(newState.banners)
                    else -> view.hideLoading()
                }
            }
            .launchIn(view.lifecycleScope)
    }

    /**
     * Banners are dropped entirely when ads are not allowed for the current filter state;
     * otherwise they are filtered before reaching the view.
     */
    private fun showBanners(banners: List<FolderBanner>) {
        if (adInteractor.isAdsAllowed(filtersAdapter.isFilterActive)) {
            view.showBanners(filterBanners(banners))
        }
    }

    /**
     * Shows banners already held by the interactor without a new load; does nothing unless the
     * built state is AdLoaded.
     */
    private fun showCurrentBanners() {
        (adInteractor.buildState() as? AdState.AdLoaded)?.also {
            log.d("Show current banners ${it.banners}")
            showBanners(it.banners)
        }
    }

    private fun createFolderItemsInteractor(): FolderItemsInteractor {
        // The flag passed is whether the view was not refreshing when the controller was created.
        return accessorFragment.getInteractorFactory().createFolderItemsInteractor(!view.isRefreshing())
    }

    override fun createItemsListParams(): ItemsListParams<*> {
        return itemsListParamsFactory.createParams(
            mailboxContextInfo,
            filtersAdapter.filter,
            isAnimatedEmptyStates(),
            isFolderFilterEnabled,
            spamFolderConfig.isCustomEmptyStateEnabled,
            spamFolderConfig.isSpamClearPlateEnabled
        )
    }

    /**
     * Filters are applied in list order through fold. The position filter, present only when
     * closedPositionFilterEnabled, runs first on the full list. The folder filter then runs on its
     * output and is told whether the current folder is non-system.
     */
    private fun filterBanners(folderBanners: List<FolderBanner>): List<FolderBanner> {
        return mutableListOf<BannersFilter>()
            .apply {
                if (adConfig.closedPositionFilterEnabled) {
                    add(PositionBannersFilter(bannersPositionTracker, bannersPositions, log))
                }
                add(FolderBannersFilter(mailboxContextInfo.folderId, !getFolder(mailboxContextInfo.folderId).isSystem, adConfig.folderFilter, log))
            }
            .fold(folderBanners) { banners, filter -> filter.filterBanners(banners) }
    }

    private fun getFolder(folderId: Long): MailBoxFolder {
        return getFolderById(folderId, mailboxContextInfo.account)
    }

    /**
     * A meta folder always starts the check as true. When the interactor observes the context, or
     * portal mode is off, metathread mode is also required. Only in portal mode with observing
     * suspended does the meta folder check alone decide. A non-meta folder always gives false.
     */
    private val isFolderFilterEnabled: Boolean
        get() {
            var shouldFilterFolder = ContextualMailBoxFolder.isMetaFolder(mailboxContextInfo.folderId)
            shouldFilterFolder = if ((folderItemsInteractor as FolderItemsInteractorImpl).isObservingContext() || !portalManager.isPortalModeActive()) {
                shouldFilterFolder && folderItemsInteractor.isMetathread
            } else {
                shouldFilterFolder
            }
            return shouldFilterFolder
        }

    /**
     * A null transport type becomes an empty string, so two contexts without a transport compare
     * as equal transports in onContextChanged.
     */
    private fun createMailboxContextInfo(mailboxContext: MailboxContext): MailboxContextInfo {
        return MailboxContextInfo(
            mailboxContext.profile.login,
            mailboxContext.folderId,
            mailboxContext.transportType?.toString() ?: ""
        )
    }

    /**
     * In any folder other than id 950 every header is allowed. In folder 950 only the
     * no-connection and connection-error headers are.
     */
    private fun isHeaderAllowed(header: MailListHeaderManager.Header): Boolean {
        return dataManager.getCurrentFolderId() != 950L ||
                header == MailListHeaderManager.Header.NO_CONNECTION ||
                header == MailListHeaderManager.Header.CONNECTION_ERROR
    }

    private fun loadAds(loadCause: AdInteractor.AdsLoadCause) {
        log.d("Load ads $loadCause")
        adInteractor.loadAdsIfEnabled(loadCause, filtersAdapter.isFilterActive)
    }

    /**
     * Sets up the base interactor observation first, then the selection channel. The cast assumes
     * the interactor is a FolderItemsInteractor, for the filter-reset, context and counters
     * channels.
     */
    private fun observeChannels(itemsListInteractor: ItemsListInteractor) {
        observeInteractor(itemsListInteractor)
        itemsListInteractor.selectionChannel.observe {
            log.d("Receiver $controllerId: bottom bar state changed=$it")
            when (it) {
                is BottomBarState.AppBar -> view.hideCounters()
                is BottomBarState.MassOperationBar -> view.updateUnreadState(it.isShowUnreadAction, it.hasMessages, it.hasAnyMessagesOnServer)
            }
        }
        (itemsListInteractor as FolderItemsInteractor).apply {
            paramsChangedChannel.observe {
                log.d("$controllerId Folder filter reset requested")
                resetFilter()
            }
            contextInfoChannel.observe {
                log.d("$controllerId Context changed, folder=${it.folderId}")
                onContextChanged(it)
            }
            countersChannel.observe {
                log.d("$controllerId Counters changed: $it")
                onCountersChanged(it)
            }
        }
    }

    private fun resetFilter() {
        filtersAdapter.clearFilter()
    }

    override fun openMailItem(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
        refreshPortalState()
        super.openMailItem(item, position, openItemAction)
    }

    /**
     * Events for any account other than the one in the current context are ignored.
     */
    fun onAccountChanged(account: String) {
        if (account == mailboxContextInfo.account) {
            updatePlates()
            folderItemsInteractor.stop()
        }
    }


    override fun onStart() {
        super.onStart()
        // Set on every start, so metathread mode is on again whenever the list becomes visible.
        folderItemsInteractor.isMetathread = true
        refreshPortalState()
        portalModeWasActive = portalManager.isPortalModeActive()
    }

    fun reloadItemsList() {
        folderItemsInteractor.deleteAllItems(editModeController)
        view.hideEmptyState()
    }

    /**
     * With a filter active the filters adapter is re-bound to the current folder and refreshed
     * after each counters update.
     */
    open fun onCountersChanged(counters: CalculateCounterUseCase.Counters) {
        view.updateCounters(counters)
        if (filtersAdapter.isFilterActive) {
            filtersAdapter.onFolderSelected(getFolder(mailboxContextInfo.folderId))
            filtersAdapter.refresh()
        }
    }

    override fun onPause(isFinishing: Boolean) {
        super.onPause(isFinishing)
        // Notifies the view only when the screen is finishing while the folder filter is on in
        // portal mode.
        if (isFinishing && isFolderFilterEnabled && portalManager.isPortalModeActive()) {
            view.notifyDataChanged()
        }
    }

    override fun onPullToRefresh() {
        super.onPullToRefresh()
        folderItemsInteractor.clearNotifications()
        view.showLoading()
        loadAds(AdInteractor.AdsLoadCause.PULL_TO_REFRESH)
        analytics.messageListAction("Pull_to_Refresh")
    }

    fun buildParams(): ItemsListParams<*> {
        return createItemsListParams()
    }

    override fun onResume() {
        super.onResume()
        folderItemsInteractor.clearNotifications()
    }

    /**
     * The base teardown runs before the empty state is hidden and any running banners job is
     * cancelled.
     */
    override fun destroyController() {
        if (ContextualMailBoxFolder.isMetaFolder(mailboxContextInfo.folderId)) {
            // Sent before super.destroyController while the folder id is still the current one.
            MailAppDependencies.analytics(activity).onMetaThreadCollapsed(mailboxContextInfo.folderId)
        }
        super.destroyController()
        view.hideEmptyState()
        adInteractor.cancelBannersJob()
    }

    override fun onPostResume() {
        super.onPostResume()
        // Undoes the suspension made in onStop or refreshPortalState.
        folderItemsInteractor.resumeContextObserving()
        showCurrentBanners()
        if (portalModeWasActive) {
            (compositeAdapter.data as AdapterEventsService?)?.startBanners()
            portalModeWasActive = false
        }
        // The cause is consumed here, so a later post-resume without a new stop reports LIST_SHOWN
        // rather than repeating FIRST_LOAD or SYSTEM_CONFIG_CHANGE.
        loadAds(adsLoadCauseController.consumeLoadCause((activity as Activity).isTaskRoot))
    }

    override fun onStop(isChangingConfigurations: Boolean) {
        super.onStop(isChangingConfigurations)
        // Stored for the next consumeLoadCause call and for saveState, so a recreated controller
        // can tell a configuration change from a fresh start.
        adsLoadCauseController.setConfigChanging(isChangingConfigurations)
        folderItemsInteractor.suspendContextObserving()
    }

    /**
     * Delegates to the base only while the view shows refreshing; otherwise the call does nothing.
     */
    override fun finishIfNeeded() {
        if (view.isRefreshing()) {
            super.finishIfNeeded()
        }
    }

    override fun updateListState(state: MailListStateManager.State, header: MailListHeaderManager.Header) {
        mailsDecoration?.run {
            when {
                // With the spam clear plate on and the header not allowed, the clean header is
                // enabled only for a non-empty state whose screenId is not 0; in other cases no
                // header is set. Every other combination sets the given header.
                spamFolderConfig.isSpamClearPlateEnabled && !isHeaderAllowed(header) -> if (state.type == MailListStateManager.State.Type.EMPTY || state.screenId == 0) {
                } else {
                    enableSpamCleanHeader(editModeController)
                }
                else -> setHeaderState(header)
            }
        }
    }

    override fun createStatTracker(): AdStatTracker {
        return object: AdStatTracker {
            override fun trackBannerShow(banner: FolderBanner) {
                adInteractor.trackBannerShow(banner)
            }

            override fun trackBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {
                adInteractor.trackBannerDismissed(banner, dismissedBy)
            }

            override fun trackAction(actionStat: String) {
                adInteractor.trackAction(actionStat)
            }

            override fun trackBannerClick(banner: FolderBanner) {
                adInteractor.trackBannerClick(banner)
            }

        }
    }

    /**
     * The listener shares this controller's position tracker, so positions it closes are skipped
     * by PositionBannersFilter on later renders until the tracker is cleared on a context change.
     */
    fun createBannerClosedListener(): OnBannerClosedImpl {
        return OnBannerClosedImpl(adInteractor, bannersPositionTracker)
    }

    /**
     * Reselecting the current position returns early, which avoids a needless list reload and ad
     * load.
     */
    fun setFilterPosition(position: Int) {
        if (filtersAdapter.selectedPosition == position) {
            return
        }
        log.d("Filter position changed to $position")
        filtersAdapter.selectFilter(position)
        view.showRefreshProgress()
        loadAds(AdInteractor.AdsLoadCause.FILTER_CHANGE)
        loadItems(createItemsListParams())
    }

    /**
     * Opens only the tracking link in a custom tab with FLAG_ACTIVITY_NEW_TASK; a banner with no
     * extras or no tracking link does nothing.
     */
    fun openBannerLink(banner: FolderBanner) {
        val deepLink = banner.primaryProvider.extras?.trackingLink
        if (deepLink != null) {
            CustomTab(deepLink)
                .withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .open(activity)
        }
    }

    fun handleBannerClick(banner: FolderBanner) {
        val extras = banner.primaryProvider.extras ?: return
        // A non-empty deep link wins, then the tracking link. For example, an empty deep link with
        // a tracking link present uses the tracking link, and a missing tracking link as well ends
        // the click.
        val deepLink = extras.rbExtras?.deepLink?.takeUnless { TextUtils.isEmpty(it) } ?: extras.trackingLink ?: return
        when (extras.type) {
            ExtrasType.NATIVE -> adInteractor.openLink(deepLink, extras.rbExtras?.externId)
            ExtrasType.NATIVE_WEB -> {
                val executor = AppContextExecutor(activity.applicationContext)
                Locator.locate(activity, Navigator::class.java).findPathFor(deepLink).observe(Schedulers.mainThread(), PendingActionObserver(executor))
            }
            // Other banner types carry no link the list opens.
            else -> {}
        }
    }

    /**
     * Nothing below runs when the incoming context equals the stored one; only the base handler is
     * called.
     */
    override fun onContextChanged(contextInfo: MailboxContextInfo) {
        if (mailboxContextInfo != contextInfo) {
            if (isPaused) {
                // Dropping the animator while paused keeps the list from animating the folder
                // switch when it next appears.
                recyclerView.itemAnimator = null
            }
            if (ContextualMailBoxFolder.isMetaFolder(mailboxContextInfo.folderId)) {
                MailAppDependencies.analytics(activity).onMetaThreadCollapsed(mailboxContextInfo.folderId)
            }
            // Closed positions belong to the old folder, so they are cleared before banners are
            // shown again.
            bannersPositionTracker.clear()
            // Runs while the previous context is still stored, so this filtering and the
            // meta-thread event above use the old folder id.
            showCurrentBanners()
            loadAds(AdInteractor.AdsLoadCause.FOLDER_CHANGE)
            val prevContextInfo = mailboxContextInfo
            // From here on, params, folder lookups and banner filtering use the new context.
            mailboxContextInfo = contextInfo
            filtersAdapter.onFolderSelected(getFolder(contextInfo.folderId))
            view.showRefreshProgress()
            view.showEmptyState()
            applyItemsListParams(createItemsListParams())
            folderItemsInteractor.clearNotifications()
            // A transport change replaces the interactor's params; otherwise only the plates are
            // refreshed.
            if (prevContextInfo.transport != contextInfo.transport) {
                log.d("transport ${prevContextInfo.transport} updated to ${contextInfo.transport}")
                folderItemsInteractor.replaceParams(itemsListParams)
            } else {
                updatePlates()
            }
        }
        super.onContextChanged(contextInfo)
    }

    /**
     * Picks the cause reported with each ad load. FIRST_LOAD is given once, only for a root task
     * that did not just go through a configuration change. After that the cause is
     * SYSTEM_CONFIG_CHANGE if the last stop was a configuration change, else LIST_SHOWN.
     */
    private class AdsLoadCauseOnStartController {

        private var firstLoadPending: Boolean = true
        private var wasConfigChange: Boolean = false

        /**
         * The config-change flag is cleared after every call. For example, a fresh root task gets
         * FIRST_LOAD and then LIST_SHOWN. A non-root task gets LIST_SHOWN and keeps the first load
         * pending.
         */
        fun consumeLoadCause(isRootTask: Boolean): AdInteractor.AdsLoadCause {
            return if (firstLoadPending && !wasConfigChange && isRootTask) {
                firstLoadPending = false
                AdInteractor.AdsLoadCause.FIRST_LOAD
            } else {
                if (wasConfigChange) AdInteractor.AdsLoadCause.SYSTEM_CONFIG_CHANGE else AdInteractor.AdsLoadCause.LIST_SHOWN
            }.also { wasConfigChange = false }
        }

        fun setConfigChanging(isChangingConfigurations: Boolean) {
            wasConfigChange = isChangingConfigurations
        }

        /**
         * A null bundle leaves firstLoadPending as it was and clears the config flag. With a saved
         * bundle that recorded a config change, the first load is treated as done, so the next
         * cause is SYSTEM_CONFIG_CHANGE. A bundle without that flag leaves the first load pending.
         */
        fun restoreState(savedInstanceState: Bundle?) {
            wasConfigChange = savedInstanceState?.getBoolean(WAS_CONFIG_CHANGE, false) ?: false
            firstLoadPending = savedInstanceState?.let { !wasConfigChange } ?: firstLoadPending
        }

        fun saveState(outState: Bundle) {
            outState.putBoolean(WAS_CONFIG_CHANGE, wasConfigChange)
        }

        companion object {
            private const val WAS_CONFIG_CHANGE = "was_config_change"
        }
    }

    class OnBannerClosedImpl(
        private val adInteractor: AdInteractor,
        private val bannersPositionTracker: BannersPositionTracker
    ) : BaseAdvertisingFragment.OnBannerClosedListener {
        /**
         * Marks the closed position in the shared tracker before reporting the dismissal to the ad
         * interactor.
         */
        override fun onBannerClosed(banner: FolderBanner, dismissedBy: DismissedBy) {
            bannersPositionTracker.run {
                closePosition(banner.position)
            }
            adInteractor.trackBannerDismissed(banner, dismissedBy)
        }
    }

    /**
     * Only the ad load cause state is written to the bundle.
     */
    fun saveState(outState: Bundle) {
        adsLoadCauseController.saveState(outState)
    }

    companion object {
        private val log = Log.getLog("FolderMessagesController")
    }
}
