/*
 * Hosts the mail tab of a multi-app screen and wires it to the toolbar, the bottom bar, the
 * drawers, stories, gamification tooltips, the clipboard animation and the account and permission
 * flows. onCreate builds the access-processing chain (CompositeAccessProcessor,
 * InteractorAccessor, BaseViewImpl, AccessPresenter), then the listener, drawer and account
 * delegates, and after super.onCreate the presenter, the bottom toolbar and the view-model
 * observers. Most interface methods forward to one of these delegates. The tab listener
 * appListener fills and clears mailsFragment, customToolbar and toolbarManager as tab fragments
 * attach, show and detach. onResume and onPause register and unregister the mailbox observer and
 * the accessibility manager as a pair.
 */
package ru.pelraro.ui.portal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.launch
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.appmetricstracker.api.TimeTracker
import ru.pelraro.appupdate.AppUpdateSection
import ru.pelraro.clipboard.data.availability.ClipboardAvailabilityDispatcher
import ru.pelraro.clipboard.presentation.plate.viewModel.ClipboardPlusAnimationViewModel
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.dogfooding.DogfoodingDialog
import ru.pelraro.dogfooding.DogfoodingViewModel
import ru.pelraro.gamification.ChallengeDelegate
import ru.pelraro.gamification.TooltipState
import ru.pelraro.gamification.tooltip.Tooltip
import ru.pelraro.gamification.viewmodel.GamificationTooltipEvent
import ru.pelraro.gamification.viewmodel.GamificationTooltipViewModel
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxProfileResourceObserver
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.Background
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeLoaderListener
import ru.pelraro.logic.gamification.GamificationNotifyWorker
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.march.internal.storage.DependencyStorageObtainer
import ru.pelraro.march.viewmodel.observe
import ru.pelraro.permissions.PermissionHost
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.releasefetcher.ReleaseFetcherViewModel
import ru.pelraro.search.common.extension.defaultPreferences
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.stories.ui.pager.StoryViewerActivity
import ru.pelraro.stories.ui.stack.StoriesActionListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeDelegate
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SetTagInterface
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.accessibility.AccessibilityViewManager
import ru.pelraro.ui.accessibility.DrawerType
import ru.pelraro.ui.auth.universal.vkidbindpromo.VKIDBindDelegate
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.ui.base.BaseViewImpl
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver
import ru.pelraro.ui.calendar.CalendarIntentHandler
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.folder.chooser.OnGoToSpamDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.PortalChangeAccessibilityActivity
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.GetMessageEvent
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider
import ru.pelraro.ui.fragments.view.LocationPermissionDialog
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.bottom.middleAction.MiddleActionAnimationListener
import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsCallback
import ru.pelraro.ui.navigation.shared.uiactionnavigator.NavigationEffectsDelegate
import ru.pelraro.ui.navigation.shared.uiactionnavigator.viewmodel.NavigationEffectsViewModel
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.SnackbarParamsProviderImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.AckPushProxyHandler
import ru.pelraro.util.push.ack.AckPushHandler
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker
import ru.pelraro.utils.lifecycle.OnTopStateListener
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * A Hilt entry point. Each resolver, listener and updater interface it lists is implemented either
 * here or by forwarding to a delegate field that onCreate sets, so none of these methods may run
 * before onCreate has assigned that field.
 */
@AndroidEntryPoint
class MailPortalActivity : 
    Hilt_MailPortalActivity(),
    ToolbarConfigurationResolver,
    AccessorHolder,
    BaseErrorResolver,
    ResultReceiverDialog.DialogResultReceiver,
    MailsFragmentListener,
    EditModeTutorialResolver,
    NavDrawerResolver,
    AccountSelectionListener,
    FadeListener,
    ToolbarManagerResolver,
    CoordinatorLayoutResolver,
    BackDropDelegateResolver,
    SetTagInterface,
    ToolbarAnimatorFactory,
    AccessibilityErrorDelegateProvider,
    OnMailItemSelectedListener,
    FoldersFragmentListener,
    BottomBarUpdater,
    AccountCanceledListener,
    AuthDialogInvoker,
    PortalHostProvider,
    ToolbarUpdater,
    EditModeListener,
    SnackbarUpdater,
    DataManager.LogoutLastAccountListener,
    StatusBarIconManagerResolver,
    ThemeLoaderListener,
    DataManager.LogoutAccountAsyncListener,
    OnTopStateListener,
    MailPortalPresenter.View,
    PortalChangeAccessibilityActivity {
    /**
     * Built in onCreate from the composite processor and dataManager, then handed to
     * AccessPresenter as its view.
     */
    private lateinit var baseViewImpl: BaseViewImpl

    /**
     * Created lazily on first access by viewModels() and scoped to this activity;
     * getClipboardViewModel exposes the same instance to other code.
     */
    private val clipboardPlusAnimationViewModel: ClipboardPlusAnimationViewModel by viewModels()

    fun getClipboardViewModel(): ClipboardPlusAnimationViewModel = clipboardPlusAnimationViewModel

    /**
     * Told when the clipboard middle-action animation starts and ends and when window focus
     * changes.
     */
    @Inject
    lateinit var clipboardAvailabilityDispatcher: ClipboardAvailabilityDispatcher

    /**
     * Each view model below is created lazily on first access and lives as long as this activity's
     * view-model store.
     */
    private val releaseFetcherViewModel by viewModels<ReleaseFetcherViewModel>()
    private val dogfoodingViewModel by viewModels<DogfoodingViewModel>()
    private val navigationEffectsViewModel by viewModels<NavigationEffectsViewModel>()
    private val storiesStackViewModel by viewModels<StoriesStackViewModel>()
    private val gamificationTooltipViewModel by viewModels<GamificationTooltipViewModel>()

    @Inject
    lateinit var sslCertificatesManager: SSLCertificatesManager

    /**
     * The JvmName on the getter keeps the generated property getter from clashing with the
     * getAccessibilityViewManager override that follows.
     */
    @Inject
    @get:JvmName("getInjectedAccessibilityViewManager")
    lateinit var accessibilityViewManager: AccessibilityViewManager

    override fun getAccessibilityViewManager(): AccessibilityViewManager = accessibilityViewManager

    @Inject
    lateinit var configRepository: ConfigurationRepository

    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    /**
     * Set by appListener when a MailsFragment attaches or shows and cleared when it detaches.
     * While it is null, snackbar calls go to the activity's own updater and onBackPressed skips
     * the mail-specific steps.
     */
    private var mailsFragment: MailsFragment? = null
    /**
     * Non-null only while a gamification tooltip is on screen, so showGamificationTooltip never
     * builds a second one. It is cleared by the tooltip's dismiss callback and in onPause.
     */
    private var gamificationTooltip: Tooltip? = null

    /**
     * Assigned near the end of onCreate; it needs snackbarUpdater to be set by then.
     */
    lateinit var appUpdateSection: AppUpdateSection
    /**
     * Assigned inside the coroutine started by observeClipboardAnimationViewModel and read again
     * in onDestroy to detach it from the bottom toolbar.
     */
    private lateinit var clipboardAnimationListener: MiddleActionAnimationListener
    private lateinit var editModeTutorialListener: EditModeTutorialListener
    /**
     * Used by applyMailboxContextChange once the access checks have run.
     */
    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate

    private lateinit var permissionHost: PermissionHost

    private lateinit var editModeTutorialProvider: EditModeTutorialProvider

    /**
     * Selection, message-count, refresh and message-event calls from this activity are forwarded
     * to this listener.
     */
    private lateinit var mailsFragmentListener: MailsFragmentListener

    @Inject
    lateinit var consentManager: ConsentManager

    private lateinit var drawerDelegate: DrawerDelegate

    /**
     * Restores from the saved state passed in onCreate and writes to it in onSaveInstanceState; it
     * also holds the pending account event that the sign-in dialog result resolves in
     * onDialogResult.
     */
    private lateinit var accountsSelectionListener: AccountSelectionDelegate

    private lateinit var portalPresenter: MailPortalPresenter

    private lateinit var toolbarConfiguration: ThemeToolbarConfiguration

    private lateinit var navDrawerResolver: NavDrawerResolver

    private lateinit var accessProcessorDelegate: AccessPresenter

    private lateinit var errorResolver: BaseErrorResolver

    private lateinit var fadeListener: FadeListener

    /**
     * Both this field and toolBarAnimator get placeholder implementations in onCreate and are only
     * handed out through their getters.
     */
    private lateinit var innerScrollLListenerDelegate: ToolBarAnimator.InnerScrollListenerDelegate

    private lateinit var toolBarAnimator: ToolBarAnimator

    lateinit var bottomToolbar: BottomToolBar

    /**
     * Assigned only in createSnackbarUpdater; showToast and handleSnackbarResult use it directly,
     * and other snackbar calls use it whenever mailsFragment is null.
     */
    private lateinit var snackbarUpdater: SnackbarUpdater

    /**
     * Read from a string resource in onCreate. onAppSelected compares tab ids against it, and
     * setupToolbar uses it as the key when it injects the toolbar view into the app host.
     */
    private lateinit var uniqID: String

    private lateinit var ackPushHandler: AckPushHandler

    /**
     * Created by setupToolbarManager without a toolbar, replaced by setupToolbar with a manager
     * bound to customToolbar, and set to null when any tab fragment detaches, so getToolbarManager
     * can return null.
     */
    private var toolbarManager: ToolbarManager? = null

    /**
     * Inflated fresh by every setupToolbar call and cleared on fragment detach; setTag does
     * nothing while it is null.
     */
    private var customToolbar: CustomToolbar? = null

    internal lateinit var dataManager: CommonDataManager

    /**
     * The theme manager gets this weak reference rather than the activity itself, so its callback
     * registration does not keep the activity from being collected.
     */
    private lateinit var themeLoaderListener: WeakReference<ThemeLoaderListener>

    @Inject
    lateinit var challengeDelegate: ChallengeDelegate

    private lateinit var designManager: DesignManager

    /**
     * Kept so onNewIntent can run the same bind check for each later intent.
     */
    private var vkidBindDelegate: VKIDBindDelegate? = null

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private var navigationEffectsDelegate: NavigationEffectsDelegate? = null

    /**
     * Registered in onResume and unregistered in onPause, so a mailbox profile change re-registers
     * the theme callback only while the screen is resumed.
     */
    private val mailboxProfileResourceObserver: MailboxProfileResourceObserver =
        object : MailboxProfileResourceObserver() {
            override fun onChanged() {
                super.onChanged()
                updateTheme()
            }
        }

    private val appListener: InternalAppHost.TabAppAdapterChangedListener =
        object : InternalAppHost.TabAppAdapterChangedListener {
            // Selecting a MailsFragment rebuilds its toolbar. The
            // bottom bar is shown and the tooltip observer is started for every selected fragment,
            // mail or not.
            override fun onFragmentShown(appId: String, fragment: Fragment) {
                if (fragment is MailsFragment) {
                    mailsFragment = fragment
                    this@MailPortalActivity.setupToolbar()
                }
                this@MailPortalActivity.getBottomBar().show()
                initGamificationTooltip()
            }

            // A detach of any tab fragment, not only the mail one, drops the toolbar and its
            // manager; the next setupToolbar call builds new ones.
            override fun onFragmentDetached(appId: String, fragment: Fragment) {
                if (fragment is MailsFragment) {
                    mailsFragment = null
                }
                customToolbar = null
                toolbarManager = null
            }

            // When a MailsFragment attaches, the support action bar is removed; the toolbar is
            // rebuilt later in onFragmentShown.
            override fun onFragmentAttached(appId: String, fragment: Fragment) {
                if (fragment is MailsFragment) {
                    mailsFragment = fragment
                    this@MailPortalActivity.clearSupportActionBar()
                }
            }

            // Only the mail tab's own id triggers a toolbar rebuild; other app ids are ignored
            // here.
            override fun onAppSelected(appId: String) {
                if (appId == uniqID) {
                    this@MailPortalActivity.setupToolbar()
                }
            }
        }

    /**
     * Fields read by later callbacks (configuration, uniqID, dataManager, the access chain and the
     * delegates) are set before super.onCreate. View lookups, the presenter, the bottom toolbar
     * and the observers come after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SessionTracker.getInstance(applicationContext).userEnteredInMailPortalActivity()
        // Both traces start here; onResume stops the portal load trace, and the mails-list trace
        // is not stopped in this class.
        PerformanceMonitor.getInstance(applicationContext).portalActivityMailsListLoadTrace().start()
        PerformanceMonitor.getInstance(applicationContext).portalActivityLoadTrace().start()
        DarkThemeUtils.applyAutoTheme(this)
        DynamicStringsFactoryInstaller.install(this)
        toolbarConfiguration = PortalToolbarConfiguration(this)
        uniqID = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        // Both objects come from DependencyStorageObtainer keyed by their class;
        // createInteractorAccessor's creator reads dataManager, which is why dataManager is
        // assigned on the line before.
        val processor: CompositeAccessProcessor = createCompositeAccessProcessor()
        val accessor: InteractorAccessor = createInteractorAccessor()
        baseViewImpl = BaseViewImpl(this, processor, dataManager, this)
        accessProcessorDelegate = AccessPresenter(processor, accessor, baseViewImpl)
        editModeTutorialListener = EmptyEditModeTutorialListener()
        editModeTutorialProvider = EmptyEditModeTutorialProvider()
        // Gets the access presenter, so selection and refresh calls from the mail list share the
        // same access state as the rest of the screen.
        mailsFragmentListener = MailsFragmentListenerImpl(this, accessProcessorDelegate)
        // The drawer delegate and the nav-drawer resolver both work through the app host's
        // bottom-sheet navigator, the same one that shows the folders, actions and accounts
        // drawers.
        drawerDelegate = DrawerDelegateImpl(getAppHost().getBottomSheetNavigator())
        navDrawerResolver = NavDrawerResolverImpl(drawerDelegate, getAppHost().getBottomSheetNavigator())
        // simpleAccessor reads accessProcessorDelegate, so this must come after that delegate
        // is built. savedInstanceState lets the delegate restore what its saveState wrote in
        // onSaveInstanceState.
        accountsSelectionListener = AccountSelectionDelegate(
            this,
            this,
            this,
            simpleAccessor,
            getBottomSheetNavigatorImpl(),
            savedInstanceState
        )
        errorResolver = ErrorResolverImpl(this)
        fadeListener = FadeDelegate(this)

        // Placeholder scroll delegate and animator; getScrollListenerDelegate and
        // getToolBarAnimator return these same instances.
        innerScrollLListenerDelegate = EmptyInnerScrollLListenerDelegate()
        toolBarAnimator = EmptyToolbarAnimator()
        designManager = Locator.from(this).locate(DesignManager::class.java)
        // checkedCast of this to ThemeLoaderListener; the weak reference is then passed to the
        // theme manager in this method and in each updateTheme call.
        themeLoaderListener = WeakReference<ThemeLoaderListener>(CastUtils.checkedCast(this, ThemeLoaderListener::class.java))
        // Registered here and removed in onDestroy, so tab fragment events reach appListener for
        // the whole life of the activity.
        getAppHost().addTabAppAdapterChangedListener(this.appListener)
        this.changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, this.dataManager)
        // The launch intent is handled once here; onNewIntent passes each later intent to the same
        // handler.
        ackPushHandler = AckPushProxyHandler(this)
        ackPushHandler.handleAckPushIntent(intent)
        super.onCreate(savedInstanceState)
        log.d("On create; saveInstanceState = " + savedInstanceState + " ; Intent = " + intent)
        // One presenter factory, built from an interactor factory that shares the presenter's
        // interactor accessor and the injected auth executor, serves both the portal presenter and
        // the bottom toolbar.
        val presenterFactory = PresenterFactoryCreator.createPresenterFactory(
            this,
            InteractorFactoryCreator.createInteractorFactory(
                this,
                InteractorObtainers.forActivity(this),
                accessProcessorDelegate.interactorAccessor,
                this.authOperationExecutor
            )
        )
        portalPresenter = presenterFactory.createMailPortalPresenter(this.accessProcessorDelegate.getAccessibilityErrorDelegate(), this)
        bottomToolbar = BottomToolBarFactory(this).createBottomToolBar(
            accountsSelectionListener,
            fadeListener,
            presenterFactory,
            drawerDelegate,
            this,
            configRepository.configuration
        )
        // The lambda passed to bottomToolbar.initialize below returns this captured view rather
        // than looking it up again.
        val rootView = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        // On creation the calendar handler also gets savedInstanceState; onNewIntent calls it
        // without one.
        CalendarIntentHandler(
            this,
            this.dataManager,
            MailAppDependencies.analytics(this)
        ).handleIntent(intent, savedInstanceState)
        // The manager made here has no toolbar; setupToolbar replaces it once the mail tab is
        // shown.
        setupToolbarManager()
        // The status bar configuration is applied only on first creation, not when the activity is
        // recreated from saved state.
        applyStatusBarConfiguration(savedInstanceState)
        bottomToolbar.setBottomBar(getBottomBar())
        bottomToolbar.initialize(
            this,
            this.navDrawerResolver,
            { rootView },
            savedInstanceState,
            getAppHost()
        )
        // Registers the background theme callback right away; updateTheme repeats the same
        // registration later.
        this.designManager.themeManager
            .registerCallback(Background, this.themeLoaderListener)
        ActivityCallback.performPendingCallback(this)
        // On recreation the mailbox context change is skipped; onNewIntent runs it for every new
        // intent.
        if (savedInstanceState == null) {
            applyMailboxContextChange()
        }
        // Must exist before any permission result arrives, because onRequestPermissionsResult
        // forwards to it.
        this.permissionHost = PermissionHost(this)
        this.releaseFetcherViewModel.checkForUpdate()
        // Each dogfooding event tries to show the dialog; showDogfoodingDialog skips it when a
        // dialog with its tag is already added.
        observe(this.dogfoodingViewModel.events) {
            showDogfoodingDialog()
        }
        // The stack state is observed only when stories are enabled in the configuration; onResume
        // still sends the Update event either way.
        if (configRepository.configuration.stories.enabled) {
            observe(this.storiesStackViewModel.stateFlow) {
                updateStories(it)
            }
        }
        val bindDelegate = VKIDBindDelegate(
            lifecycleScope,
            configRepository,
            this.dataManager,
            this
        )
        vkidBindDelegate = bindDelegate
        bindDelegate.showVkBindIfNecessary(intent)
        // Reads snackbarUpdater, which only createSnackbarUpdater assigns, so that method has to
        // have run before this line.
        this.appUpdateSection = AppUpdateSection(this, snackbarUpdater)
        // The only effect handled here is opening the account drawer, which shows a new
        // AccountsDrawer through refreshDrawer.
        this.navigationEffectsDelegate = NavigationEffectsDelegate()
            .apply {
                collectEffects(this@MailPortalActivity, navigationEffectsViewModel, object : NavigationEffectsCallback {
                    override fun onOpenAccountDrawer() {
                        this@MailPortalActivity.refreshDrawer()
                    }
                })
            }
        // Assigns clipboardAnimationListener and attaches it to the bottom toolbar, which must
        // already exist at this point.
        observeClipboardAnimationViewModel()
        requestLocationPermissionIfNeeded()
    }

    /**
     * Gets the processor from DependencyStorageObtainer under its class key; the creator passed in
     * builds a new empty CompositeAccessProcessor when the storage calls it.
     */
    private fun createCompositeAccessProcessor(): CompositeAccessProcessor {
        return DependencyStorageObtainer.obtain(
            this,
            CompositeAccessProcessor::class.java,
            object : DependencyObtainer.Creator<CompositeAccessProcessor> {
                override fun create(): CompositeAccessProcessor {
                    return CompositeAccessProcessor()
                }
            }) as CompositeAccessProcessor
    }

    /**
     * Same lookup for the interactor accessor; its creator builds one over this activity's
     * dataManager, so it must not be called before dataManager is set.
     */
    private fun createInteractorAccessor(): InteractorAccessor {
        return DependencyStorageObtainer.obtain(
            this, InteractorAccessor::class.java,
            object : DependencyObtainer.Creator<InteractorAccessor> {
                override fun create(): InteractorAccessor {
                    return InteractorAccessor(this@MailPortalActivity.dataManager)
                }
            }) as InteractorAccessor
    }

    /**
     * Shows a tooltip only when no bottom-sheet drawer is open, the state carries tooltip data,
     * the root view exists and no tooltip is already up. OnTooltipShown is sent only when
     * createGamificationTooltip returns a tooltip.
     */
    private fun showGamificationTooltip(tooltipState: TooltipState) {
        if (isAnyDrawerShown()) return
        if (tooltipState !is TooltipState.TooltipData) return
        val rootView = findViewById<View?>(R.id.app_kit_root_view) ?: return

        if (gamificationTooltip == null) {
            // A one-element array shared by the two callbacks below, so the click callback can set
            // a flag that the dismiss callback then reads.
            val isTooltipClicked = booleanArrayOf(false)
            gamificationTooltip = createGamificationTooltip(
                rootView,
                tooltipState,
                isTooltipClicked
            )?.also {
                gamificationTooltipViewModel.handler.invoke(GamificationTooltipEvent.OnTooltipShown)
            }
        }
    }

    /**
     * The first callback clears gamificationTooltip and reports OnDismissTooltip unless the click
     * flag is set; the second dismisses the tooltip, sets the flag and reports OnClickTooltip. The
     * view id is passed to createTooltip together with the root view.
     */
    private fun createGamificationTooltip(
        rootView: View,
        tooltipState: TooltipState.TooltipData,
        isTooltipClicked: BooleanArray
    ): Tooltip? {
        return challengeDelegate.createTooltip(
            rootView,
            tooltipState,
            R.id.super_app_item_image_container_root,
            {
                gamificationTooltip = null
                if (!isTooltipClicked[0]) {
                    gamificationTooltipViewModel.handler.invoke(GamificationTooltipEvent.OnDismissTooltip)
                }
            },
            {
                gamificationTooltip?.dismiss()
                isTooltipClicked[0] = true
                gamificationTooltipViewModel.handler.invoke(GamificationTooltipEvent.OnClickTooltip)
            }
        )
    }

    /**
     * The dialog is offered only when the configuration enables the location request and coarse
     * location still has to be requested; showIfNeeded then decides with the default preferences.
     */
    private fun requestLocationPermissionIfNeeded() {
        if (configRepository
                .configuration.locationPermissionDialog
                .requestLocationEnabled &&
            Permission.ACCESS_COARSE_LOCATION.shouldBeRequested(this)
        ) {
            LocationPermissionDialog.showIfNeeded(
                applicationContext,
                configRepository.configuration,
                defaultPreferences(),
                supportFragmentManager
            )
        }
    }

    /**
     * Registers the background theme callback again. It is called from the mailbox observer,
     * onResume, logout with a remaining profile, and scheduleBottomBarRefresh.
     */
    private fun updateTheme() {
        designManager.themeManager
            .registerCallback(Background, themeLoaderListener)
    }

    /**
     * Requires the application object to be a MailApplication; called each time the set of apps
     * changes.
     */
    private fun syncPortalApps() {
        (application as MailApplication).getPushComponent().pusherTransport
            .syncPortalAppsIfNeeded()
    }

    private fun setFolderId(folderId: Long) {
        dataManager.setFolderId(folderId)
    }

    /**
     * Inside the simple accessor's access block, the action builder first runs its checks with the
     * access callback, and only then does the delegate handle the current intent.
     */
    private fun applyMailboxContextChange() {
        simpleAccessor.access { callback ->
            ActionBuilderImpl<ActionBuilderImpl<*>>(
                this,
                this@MailPortalActivity.dataManager
            )
                .withAccessCallBack(callback)
                .performChecks()
            changeMailboxContextDelegate.handleIntent()
        }
    }

    /**
     * Checks the same three tags that closeDrawer, toggleDrawer and refreshDrawer use when showing
     * drawers; true if any one of them is shown.
     */
    private fun isAnyDrawerShown(): Boolean {
        return listOf("folders_drawer", "actions_drawer", "account_drawer")
            .any { getAppHost().getBottomSheetNavigator().isShown(it) }
    }

    /**
     * While a mail fragment is present, snackbar calls go to it, which therefore has to implement
     * SnackbarUpdater; otherwise they go to the activity's own updater.
     */
    private fun getSnackbarUpdaterForFragment(): SnackbarUpdater {
        return if (mailsFragment != null) mailsFragment as SnackbarUpdater else snackbarUpdater
    }

    private fun setupToolbarManager() {
        toolbarManager = ToolbarManagerFactory().createToolbarManager(this, toolbarConfiguration, null)
        toolbarManager?.attachActivity(this)
    }

    private fun applyStatusBarConfiguration(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            StatusBarConfigurator.applyConfiguration(this, SlideStackStatusBar)
        }
    }

    /**
     * Inflates a new toolbar, makes it the support action bar, binds a support toolbar manager to
     * it, initializes the manager and injects the toolbar container into the app host under
     * uniqID. setSupportActionBar must come before the supportActionBar read below.
     */
    private fun setupToolbar() {
        val toolbarContainer = View.inflate(this, R.layout.portal_mail_toolbar, null)
        customToolbar = toolbarContainer.findViewById<CustomToolbar>(R.id.toolbar)
        setSupportActionBar(customToolbar)
        customToolbar?.setNavigationIcon(null)
        // customToolbar was assigned from R.id.toolbar in the freshly inflated layout just above.
        toolbarManager = ToolbarManagerFactory().createSupportToolbarManager(this, toolbarConfiguration, customToolbar!!)
        val titleTextView = customToolbar?.getTitleView()
        // Long titles are shortened in the middle, keeping both their start and their end visible.
        titleTextView?.setEllipsize(TextUtils.TruncateAt.MIDDLE)

        toolbarManager!!.initialize()
        getAppHost().injectToolbarView(
            uniqID,
            toolbarContainer,
            PortalToolbarThemeAnimator(
                supportActionBar!!,
                toolbarConfiguration,
                toolbarManager!!,
                SearchConfig.getInstance(this).isMailSearchEnabled()
            )
        )
    }

    override fun getToolbarManager(): ToolbarManager? {
        return this.toolbarManager
    }

    /**
     * These two request codes are also passed to the mail fragment, on top of the handling in the
     * when block.
     */
    private fun isFragmentResult(requestCode: RequestCode): Boolean {
        return requestCode == RequestCode.PLUS_ONE || requestCode == RequestCode.GOOGLE_PAY
    }

    /**
     * A folder id of 0 counts as the default folder; onBackPressed resets to 0 to get back to it.
     */
    private fun isDefaultFolder(): Boolean {
        return dataManager.mailboxContext.folderId == 0L
    }

    /**
     * lifecycleScope runs on the main dispatcher in immediate mode, so when this is called on the
     * main thread the listener is assigned and attached before the method returns. The empty
     * collect keeps the animation flow collected until the scope is cancelled at destroy.
     */
    private fun observeClipboardAnimationViewModel() {
        lifecycleScope.launch {
            clipboardAnimationListener = object : MiddleActionAnimationListener {
                override fun isEnabled(): Boolean {
                    return configRepository.configuration.clipboardPlatesConfig.fromMenuPlusConfig.isEnabled
                }

                // Only tells the dispatcher that the animation has started; the launchClipboard
                // lambda is not invoked here.
                override fun animateIn(launchClipboard: () -> Unit) {
                    clipboardAvailabilityDispatcher.onAnimationStart()
                }

                override fun animateOut() {
                    clipboardAvailabilityDispatcher.onAnimationEnd()
                }
            }
            bottomToolbar.addMiddleActionListener(clipboardAnimationListener)
            clipboardPlusAnimationViewModel.animationState().collect { }
        }
    }

    /**
     * Returns true when onActivityResult should also pass the result to super. Each branch
     * restores undo state from the result intent. For example, GET_BASE_PERMISSIONS with RESULT_OK
     * calls onPermissionResult(true) and returns false, so super is not called.
     */
    private fun handleActivityResultInternal(
        requestCode: RequestCode,
        resultCode: Int,
        data: Intent?
    ): Boolean {
        if (isFragmentResult(requestCode)) {
            mailsFragment?.handleDialogResult(requestCode, resultCode, data)
        }
        when (requestCode) {
            RequestCode.GET_BASE_PERMISSIONS -> {
                accessProcessorDelegate.onPermissionResult(resultCode == RESULT_OK)
                mailsFragment?.restoreUndoFromIntent(data)
                return false
            }

            RequestCode.INSTALL_SSL_CERTIFICATES -> {
                this.sslCertificatesManager.onActivityResult(
                    this,
                    requestCode.id(),
                    resultCode
                )
                mailsFragment?.restoreUndoFromIntent(data)

                return false
            }

            else -> {
                mailsFragment?.restoreUndoFromIntent(data)
                return true
            }
        }
    }


    /**
     * Only RESULT_OK for SET_CHILDBOX_PASS_SUCCESS shows a snackbar; every other combination
     * returns without effect.
     */
    private fun handleSnackbarResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == RequestCode.SET_CHILDBOX_PASS_SUCCESS) {
            snackbarUpdater.showSnackbar(SnackbarParamsProviderImpl(this).getSnackbarParams())
        }
    }

    /**
     * The tag lookup keeps duplicate dialogs from being added. commitAllowingStateLoss lets the
     * add go through even after state has been saved, at the cost of the transaction possibly
     * being lost.
     */
    private fun showDogfoodingDialog() {
        if (this.supportFragmentManager.findFragmentByTag("DOGFOODING_TAG") == null) {
            DogfoodingDialog()
                .run {
                    supportFragmentManager
                        .beginTransaction()
                        .add(this, "DOGFOODING_TAG")
                        .commitAllowingStateLoss()
                }
        }
    }

    override fun getScrollListenerDelegate(): ToolBarAnimator.InnerScrollListenerDelegate {
        return innerScrollLListenerDelegate
    }

    override fun openDrawer() {
        navDrawerResolver.openDrawer()
    }

    override fun releaseAccessors() {
        accessProcessorDelegate.clearAccessState()
    }

    /** The screen reacts to logout in onLogout; the async part needs nothing more here. */
    override fun onLogoutAsyncCompleted() {
        log.d("Async part of logout started")
    }

    override fun hasSelection(): Boolean {
        return mailsFragmentListener.hasSelection()
    }

    /**
     * Evaluated on every read; reading it before onCreate assigns accessProcessorDelegate throws
     * UninitializedPropertyAccessException.
     */
    override val simpleAccessor: SimpleAccessor
        get() = accessProcessorDelegate.getSimpleAccessorWrapper()

    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate {
        return accessProcessorDelegate.getAccessibilityErrorDelegate()
    }

    /**
     * Shows a new FoldersDrawer under the folders_drawer tag through the bottom-sheet navigator.
     */
    override fun closeDrawer() {
        getAppHost().getBottomSheetNavigator().show(FoldersDrawer(), "folders_drawer")
    }

    override fun setDrawerType(drawerType: DrawerType) {
        bottomToolbar.setDrawerType(drawerType)
    }

    override fun clearSelection() {
        mailsFragmentListener.clearSelection()
    }

    override fun getToolbarConfiguration(): ThemeToolbarConfiguration {
        return toolbarConfiguration
    }

    /**
     * A null argument throws NullPointerException at the non-null assertion.
     */
    override fun setDrawerEnabled(enabled: Boolean?) {
        setNavDrawerEnabled(enabled!!)
    }

    /**
     * The SIGN_IN_DIALOG request code routes the dialog's result to onDialogResult, where the
     * pending account event is resolved.
     */
    override fun showAuthDialog(profile: MailboxProfile) {
        val dialog = UpdateCredentialsDialog.newInstance(this, profile)
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        supportFragmentManager.beginTransaction().add(dialog, "SignIn").commitAllowingStateLoss()
    }

    /**
     * Shows a new NewActionsDrawer under the actions_drawer tag.
     */
    override fun toggleDrawer() {
        getAppHost().getBottomSheetNavigator().show(NewActionsDrawer(), "actions_drawer")
    }

    override fun onSelectionChanged(
        from: Int,
        to: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        updatingDataSetAllowed: Boolean
    ) {
    }

    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        getSnackbarUpdaterForFragment().replaceSnackbar(oldState, newState)
    }

    override fun refreshBottomBar() {
        bottomToolbar.initializeDrawer(this, navDrawerResolver, getAppHost())
    }

    override fun openSingleApp(appId: String) {
        this.startActivity(
            SingleMailAppActivity.createIntent(
                this,
                appId
            )
        )
    }

    override fun onSelectionModeChanged(selectionMode: Boolean) {
    }

    /**
     * Passes the value straight to navDrawerResolver.setDrawerEnabled.
     */
    fun setNavDrawerEnabled(withAnimation: Boolean) {
        navDrawerResolver.setDrawerEnabled(withAnimation)
    }

    override fun isSelectionMode(): Boolean {
        return mailsFragmentListener.isSelectionMode()
    }

    override fun getEditModeTutorialListener(): EditModeTutorialListener {
        return editModeTutorialListener
    }

    override val interactorAccessor: InteractorAccessor?
        get() = accessProcessorDelegate.interactorAccessor

    fun clearSupportActionBar() {
        setSupportActionBar(null)
    }

    override fun getStatusBarIconManager(): StatusBarIconManager {
        return obtainStatusBarIconManager()
    }

    override fun applyFades() {
        fadeListener.applyFades()
    }

    /**
     * Uses the same string resource as uniqID, so edit mode is switched on the mail tab only.
     */
    override fun onEditModeChanged(enabled: Boolean) {
        getAppHost().setEditMode(getString(R.string.mail_app_adapter_id), enabled)
    }

    /**
     * True when the access presenter reports a pending folder access.
     */
    override val isAccessorReady: Boolean
        get() = accessProcessorDelegate.hasPendingFolderAccess()

    override fun showSnackbar(params: SnackbarParams): Boolean {
        return getSnackbarUpdaterForFragment().showSnackbar(params)
    }

    override fun onMessageEvent(event: GetMessageEvent) {
        mailsFragmentListener.onMessageEvent(event)
    }

    /**
     * After the base handling, asks the push transport to sync the portal apps if it needs to.
     */
    override fun onAppsChanged() {
        super.onAppsChanged()
        syncPortalApps()
    }

    fun getDataManager(): DataManager {
        return this.dataManager
    }

    override fun onAccessLost() {
        errorResolver.onAccessLost()
    }

    override fun selectAll() {
        mailsFragmentListener.selectAll()
    }

    override fun requestPermissions(permissions: List<Permission>?) {
        errorResolver.requestPermissions(permissions)
    }

    override fun updateToolbar() {
        setupToolbar()
    }

    override fun getEditModeTutorialProvider(): EditModeTutorialProvider {
        return editModeTutorialProvider
    }

    override fun requestFolderAccess(folder: MailBoxFolder?) {
        errorResolver.requestFolderAccess(folder)
    }

    override fun getSelectedCount(): Int {
        return mailsFragmentListener.getSelectedCount()
    }

    /**
     * Shown as a centered snackbar through the activity's updater, even while a mail fragment is
     * present.
     */
    override fun showToast(message: String) {
        snackbarUpdater.showSnackbar(
            SnackbarParams()
                .setMessageWithAlignment(message, SnackbarParams.TextAlignment.CENTER)
        )
    }

    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountSelected(mailboxProfile)
    }

    /**
     * Returns a new listener object on every call; all three actions go to the stories view model.
     */
    override fun getStoriesActionListener(): StoriesActionListener {
        return object : StoriesActionListener {
            // A tap on the collapsed stack, or a drag released at its start, expands it.
            override fun onCloseClicked() {
                storiesStackViewModel.handler.invoke(StoriesStackViewModel.Event.Expand)
            }

            /**
             * Scrolling on or sliding the backdrop collapses the stack. Collapse is sent only when
             * the stories are not already collapsed, so repeated calls do not send duplicate events.
             */
            override fun onNextClicked() {
                if (storiesStackViewModel.expandStateFlow.value
                    != StoriesStackViewModel.StoriesExpandState.Collapsed
                ) {
                    storiesStackViewModel.handler.invoke(StoriesStackViewModel.Event.Collapse)
                }
            }

            /**
             * Starts the story viewer first, then reports the click for the same story id.
             */
            override fun onStoryClicked(storyId: String) {
                StoryViewerActivity.start(this@MailPortalActivity, storyId)
                storiesStackViewModel.handler
                    .invoke(StoriesStackViewModel.Event.OnStoryClick(storyId))
            }
        }
    }

    override val orientation: Int
        get() = resources.configuration.orientation

    override fun getDrawerDelegate(): DrawerDelegate {
        return drawerDelegate
    }

    /**
     * Refreshes the accounts drawer only if one is currently found under its tag; otherwise the
     * nullable cast yields null and nothing happens.
     */
    override fun updateDrawerState() {
        val accountsDrawer = getAppHost().getBottomSheetNavigator()
            .findByTag("account_drawer") as AccountsDrawer?
        accountsDrawer?.refresh()
    }

    /**
     * The delegate stops collecting tooltip states only when no tooltip field is set after the
     * dismiss call.
     */
    fun hideEditModeTutorialIfNeeded() {
        gamificationTooltip?.dismiss()
        if (gamificationTooltip == null) {
            challengeDelegate.cancelCollection()
        }
    }

    override fun onAccountCanceled() {
        accountsSelectionListener.onAccountCanceled()
    }

    override fun setTag(tag: String?) {
        if (customToolbar != null) {
            customToolbar?.setTag(tag)
        }
    }

    override fun clearFades() {
        fadeListener.clearFades()
    }

    /**
     * The gamification challenge promo closed: the challenge tooltip may show now.
     */
    fun onGamificationChallengePromoClosed() {
        initGamificationTooltip()
    }

    /**
     * This is called on every fragment selection, so collectTooltipState runs each time a tab is
     * selected.
     */
    fun initGamificationTooltip() {
        // Tooltip states are ignored while the current tab adapter's app id is Gamification; a
        // missing adapter counts as any other app, so the tooltip may show.
        challengeDelegate.collectTooltipState(this, gamificationTooltipViewModel) { tooltipState ->
            val adapter = getAppsState().getCurrentAdapter() as TabAppAdapter?
            if (adapter?.getAppId() != "Gamification") {
                showGamificationTooltip(tooltipState)
            }
        }
    }

    override fun onAccountClicked(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountClicked(mailboxProfile)
    }

    /**
     * The raw code is converted to RequestCode for each handler. The snackbar handler runs first,
     * and super only receives results that handleActivityResultInternal does not consume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handleSnackbarResult(RequestCode.from(requestCode), resultCode, data)
        if (handleActivityResultInternal(RequestCode.from(requestCode), resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Order of checks: with the mail fragment visible, an open drawer goes to super, then the
     * fragment may consume the press, then a non-default folder is reset. For example, with folder
     * 5 and no drawer, the first press sets folder 0; the next press reaches the bottom toolbar
     * and then super.
     */
    override fun onBackPressed() {
        if (mailsFragment?.isVisible == true) {
            if (drawerDelegate.isDrawerShown()) {
                super.onBackPressed()
                return
            }

            if (mailsFragment?.onBackPressed() == true) return

            if (!isDefaultFolder()) {
                setFolderId(0L)
                return
            }
        }
        if (bottomToolbar.onBackPressed()) return
        super.onBackPressed()
    }

    /**
     * Lets the access presenter react whenever this activity is again the top one.
     */
    override fun onBecameTop() {
        accessProcessorDelegate.notifyHostStateChanged()
    }

    /**
     * Tears down what onCreate set up: the access presenter is detached, the clipboard listener
     * removed, the account delegate's pending event detached and the tab listener unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.detach()
        bottomToolbar.removeMiddleActionListener(clipboardAnimationListener)
        bottomToolbar.onDestroy()
        accountsSelectionListener.detachPendingEvent()
        getAppHost().removeTabAppAdapterChangedListener(appListener)
        navigationEffectsDelegate = null
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    /**
     * With no other profile left, the logout flow starts for the current login and this activity
     * finishes; otherwise only the theme callback is registered again for the remaining profile.
     */
    override fun onLogout(currentProfile: MailboxProfile?, hasNextProfile: Boolean) {
        if (!hasNextProfile) {
            SplashScreenActivity.startLogoutFlow(this, currentProfile?.login)
            finish()
        } else {
            updateTheme()
        }
    }

    /**
     * Undo state is restored only when the intent carries extra_undo. The mailbox context change
     * and the bind check run for every new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        log.d("On new intent : $intent")
        this.ackPushHandler.handleAckPushIntent(intent)
        if (intent.hasExtra("extra_undo")) {
            mailsFragment?.restoreUndoFromIntent(intent)
        }
        CalendarIntentHandler(
            this,
            dataManager,
            MailAppDependencies.analytics(this)
        )
            .handleIntent(intent)
        applyMailboxContextChange()
        vkidBindDelegate?.showVkBindIfNecessary(intent)
    }

    override fun onNoLongerTop() {
    }

    /**
     * Mirrors onResume. The tooltip is dismissed and the field cleared after super.onPause, so a
     * paused screen keeps no tooltip.
     */
    override fun onPause() {
        accessProcessorDelegate.notifyHostStateChanged()
        dataManager.unregisterMailboxObserver(mailboxProfileResourceObserver)
        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            accessibilityViewManager.unregisterActivity(this)
        }
        super.onPause()
        gamificationTooltip?.dismiss()
        gamificationTooltip = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Notifies the access presenter, re-registers the mailbox observer and the theme callback,
     * resumes the bottom toolbar, then runs the consent check, accessibility registration, a
     * stories update and the gamification timeout work on every resume.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.notifyHostStateChanged()
        accessProcessorDelegate.onHostResumed()
        dataManager.registerMailboxObserver(mailboxProfileResourceObserver)
        updateTheme()
        bottomToolbar.onResume()
        // Stops the load trace that onCreate started.
        PerformanceMonitor.getInstance(applicationContext).portalActivityLoadTrace().stop()
        // The lambda reports whether the privacy agreement dialog is currently shown in this
        // fragment manager.
        this.consentManager.openConsentScreenIfNeeded(
            "MailPortalActivity",
            {
                PrivacyAgreementChangedDialog.isAgreementDialogShown(
                    this@MailPortalActivity.supportFragmentManager
                )
            }
        )
        if (AccessibilityUtils.isAccessibilityEnabled(this)) {
            accessibilityViewManager.registerActivity(this)
        }
        storiesStackViewModel.handler.invoke(StoriesStackViewModel.Event.Update)

        // The timeout request is built from the current gamification configuration and submitted
        // again each time the screen resumes.
        challengeDelegate.submitWork(
            GamificationNotifyWorker.buildTimeoutRequest(
                this.configRepository
                    .configuration.gamificationConfig.timeoutNotification
            )
        )
    }

    /**
     * Both states are read back on recreation: the account delegate gets the bundle through its
     * constructor, and the bottom toolbar through initialize.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.saveState(outState)
        accountsSelectionListener.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        TimeTracker.markStartTime("portal_open_mails_list_from_start")
    }

    override fun onStop() {
        super.onStop()
        if (configRepository.configuration.needSendAnalytics) {
            MailAppDependencies.analytics(this)
                .sendOnStopMailPortalActivity()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        clipboardAvailabilityDispatcher.onWindowFocusChanged(hasFocus)
    }

    override fun getMessageCount(): Int {
        return mailsFragmentListener.getMessageCount()
    }

    override fun getToolBarAnimator(): ToolBarAnimator {
        return toolBarAnimator
    }

    /**
     * For any folder other than the special case below, for example 3, the drawer resolver opens,
     * the backdrop resets and dataManager switches to folder 3.
     */
    override fun onFolderChanged(folder: Long) {

        // In the spam case the folder is not switched and the drawer is not touched; only the
        // dialog is shown. shouldShowDialog receives the current folder id, read before any change.
        val goToSpamDialogConfig = configRepository.configuration.goToSpamDialogConfig

        // 950 is the spam folder id
        if (folder == 950L && OnGoToSpamDialog.shouldShowDialog(goToSpamDialogConfig, this, dataManager.mailboxContext.folderId)) {
            OnGoToSpamDialog.showDialog(this)
        } else {
            navDrawerResolver.openDrawer()
            getAppHost().getBackDropDelegate()?.reset()
            setFolderId(folder)
        }
    }

    /**
     * Finds the WebView update dialog creator through the locator and shows its dialog on this
     * activity.
     */
    override fun openPortal() {
        Locator.from(this).locate(WebViewUpdateDialogCreator::class.java).showUpdateDialog(this)
    }

    /**
     * Changes accessibility importance only when both the content container and the coordinator
     * inside it are found; otherwise it does nothing.
     */
    override fun setImportance(importance: Int) {
        findViewById<View?>(R.id.portal_content_container)
            ?.findViewById<View?>(R.id.coordinator_layout)
            ?.setImportantForAccessibility(importance)
    }

    /**
     * Posts updateTheme to the UI thread, so callers on other threads can request the refresh.
     */
    override fun scheduleBottomBarRefresh() {
        runOnUiThread { updateTheme() }
    }

    /**
     * After applying the theme, the stories view model is told whether the new theme is a
     * CustomTheme.
     */
    override fun onThemeLoaded(bean: ThemeBean) {
        getThemeController().applyTheme(bean)
        storiesStackViewModel.handler.invoke(StoriesStackViewModel.Event.ThemeChanged(bean is CustomTheme))
    }

    /**
     * Each call builds a new updater over the coordinator layout, anchored to the bottom app bar,
     * and overwrites the field that showToast and the other snackbar paths use.
     */
    override fun createSnackbarUpdater(): SnackbarUpdater {
        val rootView = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        snackbarUpdater = MailSnackbarUpdaterImpl(
            rootView,
            layoutInflater,
            this,
            R.id.coordinator_bottom_app_bar
        )
        return snackbarUpdater
    }

    override fun updateCounter(counter: Long) {
        bottomToolbar.setActiveFolder(counter)
    }

    override fun refreshList() {
        mailsFragmentListener.refreshList()
    }

    /**
     * Shows a new AccountsDrawer under the account_drawer tag, the same tag that updateDrawerState
     * looks up.
     */
    override fun refreshDrawer() {
        getAppHost().getBottomSheetNavigator().show(AccountsDrawer(), "account_drawer")
    }

    /**
     * Undo state is restored for every dialog result. A sign-in result is ignored when no account
     * event is pending; RESULT_OK passes the chosen action on, and any other code cancels the
     * pending event. In both cases the pending event is then cleared. With RESULT_OK the data
     * intent must be present, or the assertion throws NullPointerException.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.restoreUndoFromIntent(data)
        if (requestCode == RequestCode.SIGN_IN_DIALOG) {
            if (accountsSelectionListener.hasNoPendingEvent()) return
            if (resultCode == RESULT_OK) {
                val action =
                    data!!.getSerializableExtra("extra_item_click_action") as UpdateCredentialsDialog.UpdateCredentialsActions?
                accountsSelectionListener.handleCredentialsAction(action)
            } else {
                accountsSelectionListener.cancelPendingEvent()
            }
            accountsSelectionListener.clearPendingEvent()
        }
    }

    /**
     * Asks the access presenter to refresh the given folder; a null folder is passed through
     * unchanged.
     */
    fun showFolder(folder: MailBoxFolder?) {
        accessProcessorDelegate.refreshFolder(folder)
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        getSnackbarUpdaterForFragment().dismissSnackbar(params)
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return getAppHost().getBackDropDelegate()
    }

    companion object {
        /**
         * One shared logger for every instance of this activity.
         */
        private val log = Log.getLog("MailPortalActivity")
    }
}
