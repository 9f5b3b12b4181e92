package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout
import com.my.mail.R
import dagger.Lazy
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.appmetricstracker.api.AppMetricsTracker
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.clipboard.presentation.snackbar.delegate.ClipboardSnackbarDelegate
import ru.pelraro.clipboard.presentation.snackbar.delegate.factory.ClipboardSnackbarDelegateFactory
import ru.pelraro.clipboard.presentation.snackbar.viewModel.ClipboardSnackbarViewModel
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.kit.routing.RoutingObserver
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.logic.folders.FolderMessagesController
import ru.pelraro.logic.folders.interactor.MailListDateInfo
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.sync.ChildAccountsAuthManager
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.march.viewmodel.viewModel
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.routing.PortalNavigationHelper
import ru.pelraro.portal.kit.search.PortalSearchHelper
import ru.pelraro.search.SearchInitializationState
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.InAppReviewUtil
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.OneViewExtraScrollAdapter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.auth.universal.UserBoundByVKIDDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapterImpl
import ru.pelraro.ui.fragments.mailbox.bottombar.BottomBarDispatcher
import ru.pelraro.ui.fragments.mailbox.bottombar.BottomToolbarDelegate
import ru.pelraro.ui.fragments.mailbox.clipboard.snackbar.ClipboardSnackbarHandlerImpl
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.mailbox.forcecollector.ForceCollectorCreateViewModel
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcherImpl
import ru.pelraro.ui.fragments.mailbox.pull.ViewData
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.FragmentPrefChangeListener
import ru.pelraro.ui.fragments.settings.ThreadPreferenceChangeListener
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.fragments.tutorial.MailsListTutorialDelegate
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.ui.portal.MailsRoutingObserver
import ru.pelraro.ui.portal.PortalHostProvider
import ru.pelraro.ui.portal.ToolbarUpdater
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheet
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.view.BasePromoteDialog
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.analytics.AppMetricsTrackerUtils
import ru.pelraro.util.log.Log
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * Mail list screen for one folder. It runs standalone or inside the portal host, and portal mode
 * is on only while the activity implements PortalHostProvider. The lateinit fields are set in
 * onAttach, onCreate and onCreateView, so no code may read them before those steps.
 */
@AndroidEntryPoint
class MailsFragment : Hilt_MailsFragment(),
    PromoSheetViewModel.View,
    MassOperationsToolBarConfigurator.ExtraDataSupplier,
    BottomToolbarHolder,
    FolderItemsListView {

    /**
     * Set by createController and cleared in onDestroyView. getFolderController throws while this
     * is null, so every caller must run between those two points.
     */
    private var folderMessagesController: FolderMessagesController? = null
    private var toolbarManager: ToolbarManager? = null
    private val layoutListener: MailList.LayoutListener = MailsListLayoutListener()
    private val threadPreferenceListener: SharedPreferences.OnSharedPreferenceChangeListener = ThreadPreferenceChangeListenerImpl(this)
    private val advertisingPrefsListener: SharedPreferences.OnSharedPreferenceChangeListener = AdvertisingPrefsChangeListener(this)
    private var backDropDelegate: BackDropDelegate? = null
    private var pullForActionDispatcher: PullForActionDispatcher? = null
    private var coordinatorContainer: ViewGroup? = null
    /**
     * Saved under "extra_is_metathread" and restored in onViewCreated. isRefreshing reports this
     * flag.
     */
    private var metaThread = false
    private var navDrawerResolver: NavDrawerResolver? = null
    private var portalHostProvider: PortalHostProvider? = null
    private var portalTracker: PortalTracker? = null
    private lateinit var filtersAdapter: MailListFiltersAdapterImpl
    private lateinit var mailsListTutorialDelegate: MailsListTutorialDelegate
    private lateinit var pushFilterDelegate: PushFilterDelegate
    private lateinit var routingObserver: RoutingObserver
    private val bottomBarDispatcher = BottomBarDispatcher()
    private val accessibilityDelegate = MailsFragmentAccessibilityDelegate()
    private var childAccountsAuthManager: ChildAccountsAuthManager? = null
    private lateinit var bottomToolbarDelegate: BottomToolbarDelegate
    @Inject
    lateinit var editModeAnalyticsHandler: EmailsActionAnalyticsHandler
    private var promoSheetViewModel: PromoSheetViewModel? = null
    @Inject
    lateinit var snackbarDelegateFactory: ClipboardSnackbarDelegateFactory
    internal val clipboardViewModel: ClipboardSnackbarViewModel by viewModels()
    private val forceCollectorViewModel: ForceCollectorCreateViewModel by viewModels()
    @Inject
    lateinit var mUserBoundByVKIDDelegate: UserBoundByVKIDDelegate
    private val coroutineScope = lifecycleScope
    private val ownerLifecycle: Lifecycle = lifecycle
    @Inject
    lateinit var appMetricsTrackerProvider: Lazy<AppMetricsTracker>

    /**
     * Decided by the safeCast in onAttach and reset in onDetach, so it reads false after detach.
     */
    private val isPortalMode: Boolean get() = portalHostProvider != null

    override fun getBottomToolBar(): BottomToolBar? {
        return bottomBarDispatcher.bottomToolBar
    }

    override fun isRefreshing(): Boolean {
        return metaThread
    }

    fun getOwnerLifecycle(): Lifecycle {
        return ownerLifecycle
    }

    override fun getLayoutResId(): Int {
        return R.layout.mails_list
    }

    fun setupRecyclerView() {}

    /**
     * Shown while the controller loads the items of another folder or filter.
     */
    override fun showRefreshProgress() {
        swipeRefreshLayout.isRefreshing = true
    }

    @Keep
    fun getScreen(): String {
        return if (ContextualMailBoxFolder.isMetaFolder(this.currentFolderId)) "metathread" else "folder"
    }


    @Keep
    fun hasUnreadMessages(): Boolean {
        val folder = this.currentFolder
        // False when no folder is known.
        return folder != null && folder.unreadMessagesCount > 0
    }

    fun replaceFragmentsSnackbar(replacingHideableViewVariant: HideableViewsIdProvider.ReplacingHideableViewVariant) {
        bottomToolbarDelegate.swapBottomView(replacingHideableViewVariant, coordinatorContainer, snackbarUpdater, this, MassOperationsToolbarListener())
    }

    fun setMetaThread(enabled: Boolean) {
        metaThread = enabled
    }

    /**
     * For meta folders this follows the per-folder config, for other folders the global flag, and
     * it is false when no folder is known.
     */
    private val isMassOperationsEnabled: Boolean
        get() {
            val folder = this.currentFolder
            return if (folder != null) {
                if (ContextualMailBoxFolder.isMetaFolder(folder.id.toLong())) {
                    configuration.metaThreadMassOperationsConfig.isEnabledForFolder(folder.id.toLong())
                } else {
                    configuration.isAnyFolderMassOperationsEnabled
                }
            } else {
                false
            }
        }

    private val analyticsSource: String
        get() = if (isPortalMode) "Portal" else "SingleMail"

    /**
     * Dialog results go to the adapter events service after the base class has handled them.
     */
    override fun handleDialogResult(request: RequestCode, result: Int, intent: Intent?) {
        super.handleDialogResult(request, result, intent)
        adapterEventsService?.dispatchActivityResult(request, result, intent)
    }

    /**
     * The snackbar anchors to whichever view currently replaces the bottom toolbar.
     */
    override fun getSnackbarAnchorId(): Int {
        return bottomToolbarDelegate.replacingViewId
    }

    /**
     * Builds the delegates that onCreate relies on, since onAttach always runs first. The activity
     * must implement EditModeTutorialResolver, NavDrawerResolver and ToolbarManagerResolver, or
     * checkedCast fails. PortalHostProvider is optional.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val fragmentActivity: FragmentActivity = requireActivity()
        logger.d("onAttach $this")
        val resolver = CastUtils.checkedCast(fragmentActivity, EditModeTutorialResolver::class.java)
        val assertersFactory = Locator.locate(requireContext(), AsserterConfigFactory::class.java)
        val asserter = AsserterFactory.create(assertersFactory.createByName("mails_fragment_asserter"))
        bottomToolbarDelegate = BottomToolbarDelegate(bottomBarDispatcher, logger, asserter, requireContext())
        navDrawerResolver = CastUtils.checkedCast(fragmentActivity, NavDrawerResolver::class.java)
        portalHostProvider = CastUtils.safeCast(requireActivity(), PortalHostProvider::class.java)
        portalTracker = Portal.getPortalTracker()
        mailsListTutorialDelegate = MailsListTutorialDelegate(this).apply {
            attachEditModeResolver(resolver)
        }
        val openMessageAttachActionDelegate = OpenMessageAttachActionDelegate(
            this.interactorFactory,
            ReadMessageNavigatorImpl(WeakReference(fragmentActivity)),
            AttachNavigatorImpl(fragmentActivity),
            MailAppDependencies.analytics(fragmentActivity)
        )
        this.routingObserver = MailsRoutingObserver(openMessageAttachActionDelegate)
        toolbarManager = CastUtils.checkedCast(requireActivity(), ToolbarManagerResolver::class.java).toolbarManager
        // Reads isPortalMode, so portalHostProvider must already be set above.
        bottomBarDispatcher.createBottomBar(fragmentActivity, this, this.presenterFactory, isPortalMode, configuration)
        if (isPortalMode) {
            // Only portal hosts are required to implement ToolbarUpdater.
            CastUtils.checkedCast(getActivity(), ToolbarUpdater::class.java).updateToolbar()
        }
        childAccountsAuthManager = ChildAccountsAuthManager.from(fragmentActivity)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bottomBarDispatcher.onPortalUpdate()
        if (isPortalMode) {
            setupPortalToolbar()
        }
    }

    override fun onDetach() {
        logger.d("onDetach $this")
        this.mailsListTutorialDelegate.detachEditModeResolver()
        navDrawerResolver = null
        portalHostProvider = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logger.d("onCreate $this")
        // The tutorial and bottom toolbar delegates restore their state only after the base class
        // has restored its own.
        super<Hilt_MailsFragment>.onCreate(savedInstanceState)
        mailsListTutorialDelegate.restoreState(savedInstanceState)
        // A null bundle means a fresh creation. The run counter and default settings are therefore
        // applied once, not again after recreation.
        if (savedInstanceState == null) {
            DaysOfUsageCounter.incrementRunsCounts(getActivity())
            BaseSettingsActivity.applyDefaults(getActivity(), true)
        }
        bottomToolbarDelegate.restoreState(savedInstanceState)
        // Folder id sources in priority order: the cached current folder, then the saved id, then
        // the fragment arguments. A missing saved key reads as 0.
        if (this.currentFolder == null) {
            if (savedInstanceState != null) {
                dataManager.setFolderId(savedInstanceState.getLong("extra_folder_id"))
            } else {
                readFolderIdFromArguments()
            }
        }
        setHasOptionsMenu(true)
        pushFilterDelegate = PushFilterDelegate(context)
        this.promoSheetViewModel = viewModel(PromoSheetViewModel::class.java, this)
        // Each state emission opens the forwarding settings screen.
        collectOnFragmentLifecycle(forceCollectorViewModel.state) {
            SettingsNavigator.openMailForwardFromOtherBoxes(requireContext()).navigate()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (!isEditMode) {
            toolbarManager?.inflateMenu(menu, inflater)
        }
    }

    /**
     * Uses the cached folder first, then the folder saved with the filters, and falls back to a
     * stub, so the result is never null.
     */
    private fun resolveFolder(savedInstanceState: Bundle?): MailBoxFolder {
        var folder = this.currentFolder
        if (folder != null) {
            return folder
        }
        folder = savedInstanceState?.getSerializable("extra_filter_folder") as MailBoxFolder?
        return folder ?: currentFolderOrStub
    }

    /**
     * Order matters. filtersAdapter must exist before restoreToolbar, because applyFolder may hand
     * it to the filter spinner. The pull dispatcher must exist before the controller is built.
     * resetControllerIfChanged calls getFolderController, which throws unless createController has
     * already run by then.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logger.d("onCreateView $this")
        toolbarManager = CastUtils.checkedCast(requireActivity(), ToolbarManagerResolver::class.java).toolbarManager
        val folder = resolveFolder(savedInstanceState)
        filtersAdapter = MailListFiltersAdapterImpl(activity, folder, toolbarConfiguration)
        restoreToolbar(savedInstanceState, folder)
        coordinatorContainer = CastUtils.checkedCast(requireActivity(), CoordinatorLayoutResolver::class.java).coordinatorLayout
        pullForActionDispatcher = createPullForActionDispatcher(container)
        val view = super.onCreateView(inflater, container, savedInstanceState)
        resetControllerIfChanged(savedInstanceState)
        setupRefresh()
        val recyclerView = recyclerView as MailList
        recyclerView.setLayoutListener(layoutListener)
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout)
        backDropDelegate = CastUtils.checkedCast(requireActivity(), BackDropDelegateResolver::class.java).getBackDropDelegate()
        // The backdrop view is created only outside portal mode. onViewCreated applies the same
        // condition when it restores the backdrop state.
        if (backDropDelegate != null && portalHostProvider == null) {
            backDropDelegate!!.createView(inflater, container, savedInstanceState, recyclerView)
        }
        // The bottom toolbar is wired only when the base class inflated a view.
        if (view != null) {
            bottomBarDispatcher.restoreState(requireActivity(), savedInstanceState)
            bottomToolbarDelegate.init(
                requireContext(),
                coordinatorContainer,
                this,
                MassOperationsToolbarListener(),
                (getActivity() as? ToolbarAnimatorFactory)?.toolBarAnimator
            )
        }
        return view
    }

    /**
     * Portal hosts rebuild their toolbar when the fragment attaches (ToolbarUpdater), so the
     * folder title, manager and menu are applied to it again.
     */
    private fun setupPortalToolbar() {
        restoreToolbar(null, currentFolderOrStub)
    }

    private fun restoreToolbar(savedInstanceState: Bundle?, folder: MailBoxFolder) {
        showFolder(folder)
        toolbarManager?.initialize()
        invalidateOptionsMenu()
        if (savedInstanceState != null) {
            // With no saved filter, position 0 is selected.
            filtersAdapter.selectedPosition = savedInstanceState.getInt("extra_current_filter", 0)
        }
    }

    /**
     * Pull-to-action dispatcher that navigates to Pulse.
     */
    private fun createPullForActionDispatcher(container: ViewGroup?): PullForActionDispatcher? {
        // Without a container there is no dispatcher, and every later use is null-safe.
        return if (container == null) null
        else PullForActionDispatcherImpl(
            requireActivity(),
            ViewData(container.rootView, getBottomBarOffset()),
            { navigateToPulse() }
        )
    }

    private fun navigateToPulse() {
        MailAppDependencies.analytics(context).onPullToNavigateToApp("Pulse")
        PortalNavigationHelper.scrollToFeedCard(configuration.pulseConfig.plateProviderItemsCount, true)
    }

    /**
     * Offset left after the shadow is removed. For example, a bar height of 56 px minus a 4 px
     * shadow gives 52 px.
     */
    private fun getBottomBarOffset(): Int {
        val resources = requireContext().resources
        val totalHeight = resources.getDimensionPixelSize(R.dimen.bottombar_height)
        val baseToolbarHeight = resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)
        return totalHeight - baseToolbarHeight
    }

    /**
     * onSaveInstanceState stores the controller's simple class name. If the controller built now
     * has a different class, all accessors are dropped.
     */
    private fun resetControllerIfChanged(savedInstanceState: Bundle?) {
        savedInstanceState?.let { bundle ->
            if (bundle.containsKey("extra_controller_configuration")) {
                val oldControllerName = bundle.getString("extra_controller_configuration")
                val newConfClassName = getFolderController().javaClass.simpleName
                if (newConfClassName != oldControllerName) {
                    accessorComponent.removeAll()
                }
            }
        }
    }

    private fun getFolderController(): FolderMessagesController {
        return checkNotNull(this.folderMessagesController)
    }

    private val configuration: Configuration
        get() = ConfigurationRepository.from(context).configuration

    /**
     * The stub carries dataManager's current folder id and an unread count of 0.
     */
    private val currentFolderOrStub: MailBoxFolder
        get() {
            var folder = this.currentFolder
            if (folder == null) { // create a stub when the folder is not cached
                logger.w("Folder not found in cache, create stub")
                folder = MailBoxFolder()
                folder.setId(dataManager.currentFolderId)
                folder.setUnreadCount(0)
            }
            return folder
        }

    /**
     * Returns false and leaves the folder id untouched when there are no arguments. A missing key
     * sets the id to 0.
     */
    private fun readFolderIdFromArguments(): Boolean {
        val extras = arguments ?: return false
        val folderId = extras.getLong("extra_folder_id")
        dataManager.setFolderId(folderId)
        return true
    }

    override fun onSelectionChanged(
        prevSelection: Int,
        currentSelection: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        allowSelectionBackFill: Boolean
    ) {
        super.onSelectionChanged(
            prevSelection,
            currentSelection,
            reason,
            allowSelectionBackFill
        )
        // The tutorial is hidden only on a real change of selection.
        if (prevSelection != currentSelection) {
            mailsListTutorialDelegate.onHideSwipeQuickActionTutorial()
        }
        (activity as? OnMailItemSelectedListener)
            ?.onSelectionChanged(
                prevSelection, currentSelection, reason, allowSelectionBackFill
            )
    }

    override fun finishEditMode(reason: DisablingEditModeReason?, allowSelectionBackFill: Boolean) {
        super.finishEditMode(reason, allowSelectionBackFill)
        // The arguments are the folder, whether the list is empty, and whether edit mode is on.
        bottomToolbarDelegate.configureBottomToolbar(
            this.currentFolder, adapter.itemCount == 0, false
        )
    }

    override fun enterEditMode(reason: EnablingEditModeReason?, allowSelectionBackFill: Boolean) {
        super.enterEditMode(reason, allowSelectionBackFill)
        bottomToolbarDelegate.configureBottomToolbar(
            this.currentFolder, adapter.itemCount == 0, true
        )
    }

    override fun onQuickActionBound(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionBound(holder)
        // Reported only when the bound row carries the swipe tutorial view.
        if (adapter.isMailHeader(holder)) {
            mailsListTutorialDelegate.onShowSwipeQuickActionTutorial(holder)
        }
    }

    val swipeRefreshLayout: CustomSwipeRefreshLayout
        get() = super.getSwipeRefresh() as CustomSwipeRefreshLayout

    override fun onDestroyView() {
        logger.d("onDestroyView")
        adapterEventsService.destroyBanners()
        mailsListTutorialDelegate.onDestroy()
        // After this, getFolderController throws until the next createController.
        folderMessagesController = null
        (recyclerView as? MailList)?.setSwipeRefreshLayout(null)
        super.onDestroyView()
    }

    /**
     * Balances the registrations made in onViewCreated. Registering the same listener again is a
     * no-op, so one unregister is enough. The listeners are held in fields because
     * SharedPreferences keeps only weak references to them.
     */
    override fun onDestroy() {
        logger.d("onDestroy")
        val preferences = PreferenceManager.getDefaultSharedPreferences(getActivity())
        preferences.unregisterOnSharedPreferenceChangeListener(threadPreferenceListener)
        preferences.unregisterOnSharedPreferenceChangeListener(advertisingPrefsListener)
        bottomBarDispatcher.destroy()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mailsListTutorialDelegate.saveState(outState)
        if (backDropDelegate != null) {
            backDropDelegate?.onSaveInstanceState(outState)
        }
        super<Hilt_MailsFragment>.onSaveInstanceState(outState)
        outState.putInt("extra_current_filter", filtersAdapter.selectedPosition)
        outState.putSerializable("extra_filter_folder", filtersAdapter.folder)
        // Read back by resetControllerIfChanged after recreation.
        outState.putString("extra_controller_configuration", getFolderController().javaClass.simpleName)
        bottomToolbarDelegate.saveState(outState)
        outState.putBoolean("extra_is_metathread", metaThread)
        bottomBarDispatcher.saveState(outState)
        getFolderController().saveState(outState)
    }

    override fun onPause() {
        logger.d("onPause")
        super.onPause()
        mailsListTutorialDelegate.enableQuickActionsTutorial()
        pullForActionDispatcher?.detach()
        // Tells the controller whether the activity is finishing. This is false when the fragment
        // has no activity.
        getFolderController().onPause(activity?.isFinishing ?: false)
    }

    override fun onStart() {
        super.onStart()
        val appId = getString(R.string.mail_app_adapter_id)
        // The observer is added only when the portal app is available. onStop checks the same
        // condition, so add and remove stay paired.
        if (PortalKit.isPortalAppAvailable(appId)) {
            Portal.getRouter().addObserver(appId, routingObserver)
        }
        pushFilterDelegate.registerObserver()
        pushFilterDelegate.loadFilters()
    }

    override fun onStop() {
        pushFilterDelegate.unregisterObserver()
        val appId = getString(R.string.mail_app_adapter_id)
        if (PortalKit.isPortalAppAvailable(appId)) {
            Portal.getRouter().removeObserver(appId, routingObserver)
        }
        // Tells the controller whether the stop comes from a configuration change. This is false
        // without an activity.
        getFolderController().onStop(activity?.isChangingConfigurations ?: false)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mailsListTutorialDelegate.registerAdapterObserver(getFolderController())
        savedInstanceState?.apply {
            // Keeps the current value when the bundle has no saved flag.
            metaThread = getBoolean("extra_is_metathread", metaThread)
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(getActivity())
        preferences.registerOnSharedPreferenceChangeListener(threadPreferenceListener)
        preferences.registerOnSharedPreferenceChangeListener(advertisingPrefsListener)
        if (backDropDelegate != null && portalHostProvider == null) {
            backDropDelegate?.restoreState(savedInstanceState)
        }
        // The scroll rule is re-evaluated on every check through getShowRule, not captured once.
        Portal.getAppHostHolder(this)?.appHost?.attachScrollableView(
            this.getString(R.string.mail_app_adapter_id),
            RecyclerScrollableView(recyclerView),
            object : Rule {
                override fun check(): Boolean {
                    return this@MailsFragment.getShowRule().check()
                }
            }
        )
        InAppReviewUtil.maybeRequestReview(
            requireActivity(), preferences, configuration.inAppReviewConfig
        )

        mUserBoundByVKIDDelegate.observeSuccessBind(viewLifecycleOwner) {
            showVkidBindSuccessSnackbar()
        }

        observeClipboardPlateViewModel()

    }

    private fun observeClipboardPlateViewModel() {
        val delegate = snackbarDelegateFactory.create(
            ClipboardSnackbarHandlerImpl(this),
            layoutInflater
        )
        delegate.setActionsListener(clipboardViewModel)
        lifecycleScope.launch {
            // Clipboard events are collected only while the view is RESUMED. Collection is
            // cancelled on pause and restarted on resume.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                observeClipboardSnackbarEvents(delegate)
            }
        }
    }

    private suspend fun observeClipboardSnackbarEvents(delegate: ClipboardSnackbarDelegate) {
        clipboardViewModel.snackbarEvents().collect { delegate.show(it) }
    }

    /**
     * Called when the list is reloaded or its controller destroyed: the viewed count of the old
     * list is reported and a new count starts.
     */
    override fun hideEmptyState() {
        reportViewedItems()
    }

    fun reportViewedItems() {
        // The count is read before the reset, so the reported value is not zero.
        val viewedItemsCount = viewedItemsCount
        resetViewedItemsCount()
        sendViewedItemsAnalytics(viewedItemsCount)
    }

    override fun onResume() {
        super<Hilt_MailsFragment>.onResume()
        bottomBarDispatcher.resume()
        mailsListTutorialDelegate.disableQuickActionsTutorial()
        (requireActivity() as MailsFragmentListener).selectAll()
        adapterEventsService.notifyActivityResumed()
        if (isMassOperationsEnabled) {
            // The toolbar view is reported only for folders where mass operations are enabled.
            MailAppDependencies.analytics(context).metaThreadToolbarView(hasUnreadMessages(), getScreen(), folderAnalyticsName)
        }
        backDropDelegate?.let { pullForActionDispatcher?.attach(recyclerView, it) }
        childAccountsAuthManager?.tryAuthChildAccounts(requireActivity())
        forceCollectorViewModel.forceCreateCollector()
        // The controller observes folder and account changes again (onStop suspends it).
        getFolderController().onPostResume()
    }

    /**
     * A null folder leaves the toolbar unchanged. The plain title is cleared because the custom
     * view shows the folder name.
     */
    override fun showFolder(folder: MailBoxFolder?) {
        if (folder == null) {
            logger.w("Unable to set toolbar title: folder is null")
            return
        }
        val activity = requireActivity() as AppCompatActivity
        activity.supportActionBar?.let { actionBar ->
            actionBar.title = ""
            // Regular folders get the filter spinner. Other folders get a fixed title with their
            // name.
            if (ContextualMailBoxFolder.isRegularFolder(folder)) {
                refreshFilterSpinner(actionBar, filtersAdapter)
            } else {
                setupFolderTitleView(actionBar, folder.getName(requireActivity()))
            }
            updateNavigationIcon(false)
        }
    }

    /**
     * Only changes the toolbar in portal mode. Edit mode shows a tinted navigation icon; otherwise
     * the icon is removed.
     */
    private fun updateNavigationIcon(isEditMode: Boolean) {
        val activity = activity ?: return
        if (isPortalMode) {
            val toolbar = activity.findViewById<View>(R.id.toolbar) ?: return
            if (isEditMode) {
                val icon = AppCompatResources.getDrawable(activity, toolbarConfiguration.cancelIcon)
                icon?.setTint(toolbarConfiguration.getIconTint(false))
                (toolbar as Toolbar).navigationIcon = icon
            } else {
                (toolbar as Toolbar).navigationIcon = null
            }
        }
    }

    override fun getToolbarManager(): ToolbarManager? {
        return toolbarManager
    }

    override fun invalidateOptionsMenu() {
        (activity as? NavigationIconSetter)?.setNavigationIcon(navigationIcon)
        super.invalidateOptionsMenu()
    }

    private fun setupFilterSpinner(actionBar: ActionBar, filtersAdapter: MailListFiltersAdapterImpl) {
        val toolbarManager = toolbarManager ?: return
        val actionBarCustomView = LayoutInflater.from(requireActivity()).inflate(toolbarManager.configuration.toolbarSpinnerLayout, null)
        val imageView = actionBarCustomView.findViewById<ImageView>(R.id.spinner_icon)
        imageView.setColorFilter(toolbarManager.configuration.getIconTint(false))
        setupSearchIcon(actionBarCustomView)
        val spinner = actionBarCustomView.findViewById<Spinner>(R.id.spinner)
        spinner.dropDownWidth = filtersAdapter.computeMaxWidth()
        spinner.adapter = filtersAdapter
        spinner.setSelection(filtersAdapter.selectedPosition)
        spinner.onItemSelectedListener = FilterSpinnerListener()
        accessibilityDelegate.setupFilter(spinner)
        actionBar.customView = actionBarCustomView
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        val itemsInRow = CastUtils.checkedCast(requireActivity(), MailsFragmentListener::class.java).selectedCount
        actionBarCustomView.minimumHeight = resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
        val layoutParams: ViewGroup.LayoutParams = Toolbar.LayoutParams(itemsInRow, ViewGroup.LayoutParams.WRAP_CONTENT)
        actionBarCustomView.layoutParams = layoutParams
        // The larger tap areas forward clicks to the spinner and to search.
        actionBarCustomView.findViewById<View>(R.id.filter_tap_area).setOnClickListener { spinner.performClick() }
        actionBarCustomView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }
    }

    private fun setupSearchIcon(customView: View) {
        val toolbarManager = toolbarManager ?: return
        val searchIcon = customView.findViewById<ImageView>(R.id.icon_search)
        if (getSearchConfig().isUseNewSearchIcon()) {
            searchIcon.setImageResource(toolbarManager.configuration.searchIconResource)
        } else {
            searchIcon.setColorFilter(toolbarManager.configuration.searchIconColor)
        }
        AccessibilityUtils.setAccessibilityRole(searchIcon, Button::class.java)
        // In portal mode the icon is reported as shown only once the fragment is started
        if (!(isPortalMode && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))) {
            MailAppDependencies.analytics(context).onMailSearchIconShown(analyticsSource)
            MailAppDependencies.analytics(context).onShowSearchInput("inbox")
        }
    }

    private fun getSearchConfig(): SearchConfig = SearchConfig.getInstance(requireContext())

    private fun openNewMailScreen() {
        startActivity(WriteActivity.createIntentForTitleRes(context, R.string.action_new_mail).addCategory(Intent.CATEGORY_DEFAULT))
        MailAppDependencies.analytics(context).messageListAction("New")
    }

    private fun openSearch() {
        MailAppDependencies.analytics(context).onMailSearchIconClicked(analyticsSource)
        // Portal search is used only when it is both enabled and initialized. Otherwise the older
        // SearchActivity opens with an empty query, and the init state is reported when search is
        // enabled but not ready.
        if (getSearchConfig().isMailSearchEnabled() && getSearchConfig().isSearchInitialized()) {
            PortalSearchHelper.startSearch(requireActivity(), SearchFromScreen.MAIL)
        } else {
            MailAppDependencies.analytics(context).onClickSearchInput("inbox")
            if (getSearchConfig().isMailSearchEnabled()) {
                logger.w("Mail single search in enabled, but not initialized")
                reportSearchInitState()
            }
            val searchIntent = Intent(activity, SearchActivity::class.java)
            searchIntent.putExtra(
                "extra_search_query",
                MailboxSearch.Builder().setSearchText("").build() as Serializable
            )
            searchIntent.putExtra("extra_prev_orientation", (requireActivity() as AccessorHolder).orientation)
            searchIntent.putExtra("exta_use_arrow_as_nav_icon", fragmentListener.hasSelection())
            startActivity(searchIntent)
            MailAppDependencies.analytics(context).messageListAction("Search")
        }
    }

    override fun onBackPressed(): Boolean {
        // The bottom bar gets the first chance to consume back.
        return bottomBarDispatcher.handleBackPressed() || super.onBackPressed()
    }

    /**
     * Reported once. Setting the in-progress flag makes later calls return early. A finished state
     * counts as an init error; otherwise the durations are sent.
     */
    private fun reportSearchInitState() {
        if (SearchInitializationState.isInProgress) {
            // Already reported
            return
        }
        if (SearchInitializationState.isFinished) {
            MailAppDependencies.analytics(context).onMailSearchInitializationError()
        } else {
            val initDuration = SearchInitializationState.initDuration
            val pastTimeSinceInitEnd = SearchInitializationState.durationSinceEnd
            MailAppDependencies.analytics(context).onMailSearchNotInitialized(initDuration, pastTimeSinceInitEnd)
        }
        SearchInitializationState.isInProgress = true
    }

    private fun setupFolderTitleView(actionBar: ActionBar, folderName: String?) {
        val contentView = LayoutInflater.from(requireActivity()).inflate(R.layout.leeloo_toolbar_no_filter_custom_view, null)
        setupSearchIcon(contentView)
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
        actionBar.customView = contentView
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        val itemsInRow = CastUtils.checkedCast(requireActivity(), MailsFragmentListener::class.java).selectedCount
        val layoutParams: ViewGroup.LayoutParams = Toolbar.LayoutParams(itemsInRow, resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height))
        contentView.layoutParams = layoutParams
        contentView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }
        val title = contentView.findViewById<TextView>(R.id.toolbar_folder_name)
        toolbarManager?.let {
            title.setTextColor(it.configuration.titleTextColor)
        }
        title.text = folderName
    }

    /**
     * An existing custom view that already holds a spinner is reused. Otherwise the spinner view
     * is built.
     */
    private fun refreshFilterSpinner(actionBar: ActionBar, filtersAdapter: MailListFiltersAdapterImpl) {
        val customView = actionBar.customView
        if (customView == null
                || customView.findViewById<View>(R.id.spinner) == null) {
            setupFilterSpinner(actionBar, filtersAdapter)
        } else {
            updateSpinnerAdapter(customView, filtersAdapter)
        }
    }

    private fun updateSpinnerAdapter(customView: View, filtersAdapter: MailListFiltersAdapterImpl) {
        val spinner = customView.findViewById<Spinner>(R.id.spinner)
        val oldAdapter = spinner.adapter

        // The same adapter only needs its selection reapplied. A different adapter is attached as
        // new.
        if (oldAdapter != null && oldAdapter === filtersAdapter) {
            spinner.setSelection(filtersAdapter.selectedPosition)
        } else {
            spinner.adapter = filtersAdapter
        }
    }

    private fun scrollToSavedPosition() {
        val position = adapter.minSelectedPosition
        // -1 means no saved position. The position is reset before scrolling, so it is used only
        // once.
        if (position != -1) {
            adapter.resetSelectionPositions()
            recyclerView.smoothScrollToPosition(position)
        }
    }

    /**
     * The one-shot flags live as long as this fragment instance, so each report below fires at
     * most once per fragment.
     */
    private inner class MailsListLayoutListener : MailList.LayoutListener {
        private var wasNonEmptyReported = false
        private var wasChildLaidOut = false

        private fun reportLoadFromStart() {
            appMetricsTrackerProvider.get()?.let { tracker ->
                val eventName = if (activity is MailPortalActivity) {
                    "portal_load_mails_list_from_start"
                } else {
                    "slide_load_mails_list_from_start"
                }
                AppMetricsTrackerUtils.trackMailsFromStartSpeedAt(eventName, tracker, dataManager, activity)
            }
        }

        private fun reportOpenFromStart() {
            appMetricsTrackerProvider.get()?.let { tracker ->
                val eventName = if (activity is MailPortalActivity) {
                    "portal_open_mails_list_from_start"
                } else {
                    "slide_open_mails_list_from_start"
                }
                AppMetricsTrackerUtils.trackMailsFromStartSpeedAt(eventName, tracker, dataManager, activity, TimeTracker.getStartTime(eventName))
                TimeTracker.clearStartTime(eventName)
            }
        }

        /**
         * True only for folder id 0 with no "change_mailbox_profile" start time recorded.
         */
        private fun isProfileChange(): Boolean =
            this@MailsFragment.currentFolderId == 0L &&
                    !TimeTracker.hasStartTime("change_mailbox_profile")


        override fun onLayoutPass() {
            val context = context ?: return
            val applicationContext = context.applicationContext ?: return

            mailsListTutorialDelegate.updateTutorials()
            if (adapter.itemCount > 0) {
                // On the first non-empty layout this reports the display, stops both traces, and
                // calls reportFullyDrawn on API 29 and above.
                if (!wasNonEmptyReported) {
                    MailAppDependencies.analytics(applicationContext).messageListAction("NonEmptyListDisplayed")
                    wasNonEmptyReported = true
                    if (isProfileChange()) {
                        reportOpenFromStart()
                        reportLoadFromStart()
                    }
                    PerformanceMonitor.getInstance(applicationContext).slideStackMailsListTrace().stop()
                    PerformanceMonitor.getInstance(applicationContext).portalActivityMailsListLoadTrace().stop()
                    if (SdkUtils.isAtLeastApi29()) {
                        activity?.reportFullyDrawn()
                    }
                }
                // Visible messages are tracked once, as soon as the layout manager has at least
                // one child.
                if (!wasChildLaidOut && (recyclerView.layoutManager?.childCount ?: 0) > 0) {
                    wasChildLaidOut = true
                    trustedMailsAnalyticsHandler?.trackVisibleMessages(recyclerView, adapter)
                }
            }
        }
    }

    private inner class MailsShowRuleWithExtraScroll : ToolBarAnimator.ShowRule {

        /**
         * True only when the last child sits at the last adapter position and that item's view
         * type is not 0.
         */
        private fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
            val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
            val isLastPosition = lastChild != null &&
                    recyclerView.getChildViewHolder(lastChild).position == recyclerView.adapter!!.itemCount - 1
            val lastItemViewType = recyclerView.adapter!!.getItemViewType(recyclerView.adapter!!.itemCount - 1)
            return isLastPosition && lastItemViewType != 0
        }

        /**
         * An empty adapter or no laid-out children counts as being at the top.
         */
        private fun isFirstItemVisible(recyclerView: RecyclerView): Boolean {
            val firstChild = recyclerView.getChildAt(0)
            return recyclerView.adapter!!.itemCount == 0 || firstChild == null ||
                    recyclerView.getChildViewHolder(firstChild).position == 0
        }

        // Shown while the list is away from both ends, or once an extra-scroll footer is reached
        override fun check(): Boolean {
            if (!isEditMode && !isFirstItemVisible(recyclerView) && !isLastItemVisible(recyclerView)) {
                return true
            }
            val adapter = recyclerView.adapter
            if (adapter is ConcatAdapter) {
                val adapters = adapter.adapters
                val lastAdapter = adapters[adapters.size - 1]
                if (lastAdapter is OneViewExtraScrollAdapter) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    // Example: with 21 items in total and a 1-item footer, the toolbar shows once
                    // the last visible position is 20 or more.
                    return layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - lastAdapter.itemCount
                }
            }
            return false
        }
    }

    private class ThreadPreferenceChangeListenerImpl(frag: MailsFragment) :
        ThreadPreferenceChangeListener<MailsFragment>(frag) {

        override fun onThreadLoginChanged(selected: String) {
            val frag = core as MailsFragment?
            // Does nothing when the fragment reference is gone or has no controller.
            frag?.folderMessagesController?.onAccountChanged(selected)
        }
    }

    private class AdvertisingPrefsChangeListener(frag: MailsFragment) :
        FragmentPrefChangeListener<MailsFragment>(frag) {
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
            // Banners are cleared only for this exact preference key. Changes to any other key are
            // ignored.
            if ("dont_use_this_password_jgeVjtimgjvjxm" == key) {
                val frag = core as MailsFragment? ?: return
                frag.adapterEventsService.clearBanners()
            }
        }
    }

    private inner class MassOperationsToolbarListener : MassOperationsToolBar.ActionsCallback {

        override fun onMarkAllReadClicked() {
            if (adapter.selectedCount > 0) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_MARK_ALL_READ)
            }
            getFolderController().bindEditMode()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder(
                "markread",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName,
                MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount())
            )
        }

        /**
         * Toggles selection. In edit mode it clears the selection. Otherwise it selects all, and
         * activates the selection only when the controller allows select-all.
         */
        override fun onSelectAllClicked() {
            if (adapter.isEditMode) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_UNSELECT_ALL)
                adapter.clearSelection()
            } else {
                if (adapter.selectedCount == 0) {
                    logEnablingEditMode(EnablingEditModeReason.META_THREAD_SELECT_ALL)
                }
                adapter.selectAllItems()
                if (getFolderController().editModeController.isSelectAllEnabled) {
                    adapter.setSelectionActive(true)
                }
            }

            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder(
                "selectall",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName,
                MailsOperationCountEvaluator().evaluate(getAvailableMessagesCount())
            )
        }

        @Keep
        private fun getUnreadMessagesCount(): Int {
            val folder = currentFolder
            return folder.unreadMessagesCount
        }

        @Keep
        private fun getTotalMessagesCount(): Int {
            val folder = currentFolder
            return folder.messagesCount
        }

        @Keep
        private fun getAvailableMessagesCount(): Int {
            return adapter.itemCount
        }

        override fun onCancelEditClicked() {
            cancelMetaThreadEditMode()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder(
                "canceledit",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName,
                MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount())
            )
        }

        override fun onEditClicked() {
            enableMetaThreadEditMode()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder(
                "edit",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName,
                MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount())
            )
        }

        override fun onDeleteAllClicked() {
            if (adapter.selectedCount > 0) {
                logDisablingEditMode(DisablingEditModeReason.META_THREAD_DELETE_ALL)
            }
            getFolderController().reloadItemsList()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder(
                "deleteall",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName,
                MailsOperationCountEvaluator().evaluate(getTotalMessagesCount())
            )
        }

        override fun onUnmuteClicked() {
            // Unmute passes true and mute passes false. Nothing is changed when the folder has no
            // push filter.
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.from(context).createPushFilterEditor().mark(filter, true)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction("unmute", getScreen(), folderAnalyticsName)
        }

        override fun onOverflowOpened() {
            MailAppDependencies.analytics(context).metaThreadToolbarAction(
                "addition",
                hasUnreadMessages(),
                getScreen(),
                folderAnalyticsName
            )
        }

        override fun onMuteClicked() {
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.from(context).createPushFilterEditor().mark(filter, false)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction(
                "mute",
                getScreen(),
                folderAnalyticsName
            )
        }
    }

    override fun clearItems() {
        adapter.clearSelection()
    }

    override fun selectAllMails() {
        adapter.selectAllItems()
    }

    override fun formatTitle(count: Int, selectedCount: Int): String? {
        val controller = getFolderController()
        return controller.formatSelectedCount(selectedCount)
    }

    override fun getPushFilter(): PushFilter? {
        return pushFilterDelegate.findFolderFilter(currentFolder)
    }

    override fun onFilterMissing() {
        pushFilterDelegate.reloadFilters()
    }

    /**
     * The controller is stored in the field before it is wired up, because getFolderController
     * reads that field and would throw otherwise. paymentPlatesDelegate must be non-null here or
     * the !! throws.
     */
    override fun createController(bundle: Bundle?): BaseMessagesController<*> {
        logger.d("createController")
        val folder = currentFolderOrStub
        val emptyMailListDelegateFactory = Locator.locate(requireContext(),
                EmptyStateDelegateFactory::class.java)
        emptyMailListDelegateFactory.setupPrototype(requireActivity())
        val controller = FolderMessagesController(
                requireActivity(),
                this,
                swipeRefreshLayout,
                CommonMailsControllerCallback(),
                this,
                this,
                CommonEditModeController(this, editModeAnalyticsHandler),
                folder,
                folder.id.toLong(),
                filtersAdapter,
                this,
                paymentPlatesPresenterFactory,
                emptyMailListDelegateFactory,
                CommonViewTypeFactoryCreator(),
                listAnalytics,
                pullForActionDispatcher,
                MailAppDependencies.analytics(context),
                bundle,
                goToActionHandler,
                goToActionAnalyticTracker
        )

        folderMessagesController = controller
        // The adapter is read through getFolderController, which is why the field is assigned
        // first.
        getFolderController().mailsAdapter.itemActionsFactory = actionsFactory
        (getFolderController().mailsAdapter as CommonMailListAdapter).setSelectionListener(this)
        (getFolderController().compositeAdapter.data as AdapterEventsService?)?.run {
            this.notifySetupBannerAction(this@MailsFragment.BannersActionsListener(controller.createBannerClosedListener()))
        }
        pullForActionDispatcher?.observeMailListState(getFolderController())
        return getFolderController()
    }

    override fun moveMailToTrash(id: String) {
        // The item is looked up before the base action runs, so analytics receives it as it was
        // found then.
        val mail = findMailItem(id)
        super.moveMailToTrash(id)
        mailsListTutorialDelegate.trackQuickActionClick("MoveToBin")
        editModeAnalyticsHandler.trackMessageListQuickActionMoveToBin(
            isSettingEnabled, folderAnalyticsName, metaFolderAnalyticsValue, MailBoxFolder.trashFolderType().type,
            mail
        )
    }

    override fun onQuickActionRecycled(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionRecycled(holder)
        if (adapter.isMailHeader(holder)) {
            mailsListTutorialDelegate.onShowSwipeQuickActionTutorial(holder)
            MailAppDependencies.analytics(context).messageListQuickAction(
                "Show", isSettingEnabled,
                folderAnalyticsName, metaFolderAnalyticsValue, MailListDateInfo(), null
            )
        }
    }

    override fun setCounter(counter: Long) {
        super.setCounter(counter)
        bottomBarDispatcher.setCounter(counter)
    }

    override fun updateUnreadState(
        shouldForceUnread: Boolean, hasEmails: Boolean, hasEmailsOnServer: Boolean
    ) {
        logger.d(
            "Start update MassOperationBar " +
                    "from $this || currentFolder = $currentFolder"
        )
        bottomToolbarDelegate.setForceUnread(shouldForceUnread)
        bottomToolbarDelegate.positionBottomToolbar(
            currentFolder, hasEmails, hasEmailsOnServer, isEditMode
        )
    }

    /**
     * Uses the stub fallback, so the folder passed on is never null.
     */
    override fun hideCounters() {
        logger.d(
            "Start update PositionableBar " +
                    "from $this || currentFolder = ${currentFolderOrStub}"
        )
        bottomToolbarDelegate.positionNonMassBottomToolbar(currentFolderOrStub)
    }

    override fun updateTitle(messageCount: Int, selectedItemsCount: Int) {
        super.updateTitle(messageCount, selectedItemsCount)
        updateNavigationIcon(true)
    }

    override fun showEmptyState() {
        val holder = requireActivity() as AccessorHolder
        holder.releaseAccessors()
        accessorComponent.removeAll()
    }

    override fun findCoordinatorLayout(rootView: View): ViewGroup? {
        return coordinatorContainer
    }

    override fun addDecoration(decoration: MailsDecoration) {
        (recyclerView as MailList).setHeader(decoration.getSpamHeader(recyclerView))
    }

    override fun removeDecoration(decoration: MailsDecoration) {
        mailsListTutorialDelegate.setDecoration(decoration)
    }

    override fun archiveMail(id: String) {
        val mail = findMailItem(id)
        super.archiveMail(id)
        editModeAnalyticsHandler.trackMessageListQuickAction(
            "Archive", isSettingEnabled, folderAnalyticsName,
            metaFolderAnalyticsValue, mail
        )
    }

    override fun moveMail(id: String, fromFolderId: Long) {
        val mail = findMailItem(id)
        super.moveMail(id, fromFolderId)
        mailsListTutorialDelegate.trackQuickActionClick("Move")
        editModeAnalyticsHandler.trackMessageListQuickAction(
            "Move",
            isSettingEnabled,
            folderAnalyticsName,
            metaFolderAnalyticsValue,
            mail
        )
    }

    override fun markSpam(id: String) {
        val mail = findMailItem(id)
        super.markSpam(id)
        mailsListTutorialDelegate.trackQuickActionClick("MarkSpam")
        editModeAnalyticsHandler.trackMessageListQuickAction(
            "MarkSpam",
            isSettingEnabled,
            folderAnalyticsName,
            metaFolderAnalyticsValue,
            mail
        )
    }

    override fun markNoSpam(id: String) {
        val mail = findMailItem(id)
        super.markNoSpam(id)
        mailsListTutorialDelegate.trackQuickActionClick("MarkNoSpam")
        editModeAnalyticsHandler.trackMessageListQuickAction(
            "MarkNoSpam",
            isSettingEnabled,
            folderAnalyticsName,
            metaFolderAnalyticsValue, mail
        )
    }

    override fun deleteMail(id: String) {
        val mail = findMailItem(id)
        super.deleteMail(id)
        mailsListTutorialDelegate.trackQuickActionClick("Delete")
        editModeAnalyticsHandler.trackMessageListQuickAction(
            "Delete", isSettingEnabled, folderAnalyticsName,
            metaFolderAnalyticsValue, mail
        )
    }

    override fun markMail(originType: MarkOperation, id: String) {
        val mail = findMailItem(id)
        super.markMail(originType, id)
        mailsListTutorialDelegate.trackQuickActionClick(originType.nameForLogger)
        editModeAnalyticsHandler.trackMessageListQuickAction(
            originType.nameForLogger, isSettingEnabled, folderAnalyticsName,
            metaFolderAnalyticsValue, mail
        )
    }

    inner class FilterSpinnerListener : AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {
        fun onFilterSelected(position: Int) {
            getFolderController().setFilterPosition(position)
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            onFilterSelected(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}
        override fun onNavigationItemSelected(itemPosition: Int, itemId: Long): Boolean {
            onFilterSelected(itemPosition)
            return true
        }
    }

    override fun updateCounters(counters: CalculateCounterUseCase.Counters) {
        // Counters are ignored while the fragment is detached.
        if (activity != null) {
            setCounter(counters.unreadInOtherFolders.toLong())
        }
    }

    override fun getCoroutineScope(): CoroutineScope = coroutineScope

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.toolbar_action_new -> {
                openNewMailScreen()
                true
            }
            R.id.toolbar_action_search -> {
                openSearch()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun isMultiSelectionEnabled(): Boolean {
        // Multi-selection follows whether the current filter is enabled.
        return FilterUtils.isFilterEnabled(filtersAdapter.filter)
    }

    private fun showVkidBindSuccessSnackbar() {
        val params = SnackbarParams()
            .setIconRes(R.drawable.ic_success_snackbar)
            .setMessage(getString(R.string.promo_vkid_bind_email_successful))
            .setDuration(5000)

        val snackbarUpdater: SnackbarUpdaterImpl = MailSnackbarUpdaterImpl(
            requireActivity().window.decorView as ViewGroup,
            layoutInflater,
            requireContext(),
            true
        )

        // If the topmost fragment is AccountsDrawer, the snackbar is attached to the window's
        // decor view instead of this fragment's container.
        requireActivity().supportFragmentManager.fragments.run {
            val lastFragment = lastOrNull()

            if (lastFragment is AccountsDrawer) {
                snackbarUpdater.showSnackbar(params)
            } else {
                showSnackbar(params)
            }
        }
    }

    class ActivityPermissionDelegate(private val activity: Activity) : PlatePresenter.PermissionsDelegate {
        override fun hasPermission(permission: Permission): Boolean = permission.shouldBeRequested(activity)
        fun requestPermission(permission: Permission?) {
            permission?.request(activity, RequestCode.GET_PERMISSIONS_FOR_ACTIVITY)
        }
    }

    private inner class CommonMailsControllerCallback: BaseAdvertisingFragment.AbstractControllerCallback() {
        /**
         * Items are set first, so that the edit state and the saved scroll position then apply to
         * the new list.
         */
        override fun onHeadersLoaded(headers: List<*>) {
            logger.i("Set ${headers.size} mail items in list")
            val mmAdapter = adapter
            mmAdapter.setMailItems(headers.filterIsInstance<MailListItem<*>>())
            portalTracker?.trackAppLaunch(getString(R.string.mail_app_adapter_id))
            restoreEditState()
            scrollToSavedPosition()
        }
    }
    companion object {
        private val logger = Log.getLog("MailsFragment")

    }

    /**
     * Ignored unless the fragment is added. The first matching type wins, so
     * BottomDrawerPromoSheet is handled before the general BottomDrawerFragment branch.
     * VKIDBindPromo is added under a fixed tag.
     */
    override fun showPromoSheet(promoSheet: PromoSheet) {
        if (isAdded) {
            logger.d("Show PromoSheet")
            if (promoSheet is BottomDrawerPromoSheet) {
                val drawerPromoSheet = promoSheet as BottomDrawerFragment
                accessibilityDelegate.prepareBottomSheet(
                    drawerPromoSheet,
                    requireActivity(),
                )
                requireActivity().supportFragmentManager.beginTransaction().add(
                    R.id.bottom_sheet_container,
                    promoSheet as Fragment,
                    promoSheet.tag
                ).commit()
            } else if (promoSheet is BasePromoteDialog) {
                promoSheet.show(requireActivity().supportFragmentManager, promoSheet.tag)
            } else if (promoSheet is VKIDBindPromo) {
                requireActivity().supportFragmentManager.beginTransaction().add(
                    R.id.bottom_sheet_container,
                    promoSheet as Fragment,
                    "VKIDBindPromo"
                ).commit()
            } else if (promoSheet is BottomDrawerFragment || promoSheet is OmicronPromoSheet) {
                val drawerPromoSheet = promoSheet as BottomDrawerFragment
                accessibilityDelegate.prepareBottomSheet(
                    drawerPromoSheet,
                    requireActivity(),
                )
                requireActivity().supportFragmentManager.beginTransaction().add(
                    R.id.bottom_sheet_container,
                    promoSheet as Fragment,
                    drawerPromoSheet.tag
                ).commit()
            }
            promoSheetViewModel?.onPromoDisplayed()
            (activity as? MailPortalActivity)?.hideEditModeTutorialIfNeeded()
        } else {
            logger.w("Can't show PromoSheet. Fragment not added")
        }
    }

}
