package ru.pelraro.portal.kit.activity

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.ToolbarInjector
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.PortalKitFragmentsManagerImpl
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.apphost.InternalAppHostImpl
import ru.pelraro.portal.kit.apphost.WeakHostUiProvider
import ru.pelraro.portal.kit.backdrop.BackDropDelegateImpl
import ru.pelraro.portal.kit.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavController
import ru.pelraro.portal.kit.navigation.portal.PortalNavControllerImpl
import ru.pelraro.portal.kit.navigation.portal.PortalNavHost
import ru.pelraro.portal.kit.presenter.PresenterFactoryCreator
import ru.pelraro.portal.kit.repository.AppsRepository
import ru.pelraro.portal.kit.theme.CustomTheme
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.portal.kit.utils.InputMethodManager
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.portal.kit.view.ShowInfoMessageDelegate
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.stories.ui.stack.StoriesActionListener
import ru.pelraro.stories.ui.stack.StoriesStackViewModel
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl
import ru.pelraro.ui.utils.DarkThemeUtils

/**
 * Base of the portal shell activity that hosts the tab apps: it owns the app host the tab apps talk
 * to, the bottom bar, the bottom sheet navigator, the backdrop, the apps bar with the navigation
 * between the tab apps, and the theme of the shell.
 */
abstract class PortalKitActivity : AppCompatActivity(), AppsRepository.AppsListener, AppHostHolder, PortalNavHost {

    private lateinit var bottomSheetNavigator: BottomSheetNavigatorImpl
    private lateinit var appHost: InternalAppHostImpl
    private lateinit var bottomBar: BottomBar
    private lateinit var hostSnackbarUpdater: SnackbarUpdater
    private var statusBarIconManager: StatusBarIconManager? = null
    private val themeController = HostThemeController()
    private val appsState = HostAppsState()
    private val hostUiProvider = WeakHostUiProvider()
    private lateinit var fragmentsManager: PortalKitFragmentsManagerImpl
    private lateinit var backDropDelegate: BackDropDelegateImpl
    private lateinit var kitView: PortalKitView

    final override lateinit var navController: PortalNavController
        private set

    /**
     * The host and navigator are built before super.onCreate, so subclasses can use them in their
     * own onCreate before calling super. The views exist only after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ensureAppHost()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_kit_activity)
        val root = findViewById<ViewGroup?>(R.id.coordinator_layout)
            ?: findViewById<ViewGroup>(android.R.id.content)
        bottomBar = BottomBar(root)
        appHost.attachBottomBar(bottomBar)
        hostSnackbarUpdater = createSnackbarUpdater()
        appHost.observeLifecycle(this)
        PortalKit.appsRepository.addListener(this)
        hostUiProvider.bind(this, appHost)
        val logger = Portal.getLogger("PortalApp")
        fragmentsManager = PortalKitFragmentsManagerImpl(
            PortalKit.configuration.maxFragmentsCount, R.id.portal_content_container, supportFragmentManager,
            PortalKit.appsRepository, appHost, hostUiProvider, PortalKit.tracker, PortalKit.prefetcher, logger
        )
        navController = PortalNavControllerImpl(fragmentsManager, this, logger).also { it.attachBackCallback(this) }
        createBackDrop(savedInstanceState)
        kitView = PortalKitView(
            PresenterFactoryCreator.createPresenterFactory(), this, InputMethodManager(this),
            ShowInfoMessageDelegate(this), this, PortalKit.prefetcher, PortalKit.tracker,
            getStoriesActionListener(), backDropDelegate
        )
        kitView.attach(this, findViewById(R.id.apps_bar), intent.extras, savedInstanceState)
        PortalKit.attach(kitView)
        // A fresh start opens the app the intent names, else the home app; a restored one keeps its
        // fragments.
        if (savedInstanceState != null) {
            fragmentsManager.onRestoreInstanceState(savedInstanceState)
            kitView.onRestoreInstanceState(savedInstanceState)
        } else if (intent.getStringExtra("open_app_id_extra")?.let { kitView.isAppEnabled(it) } != true) {
            kitView.refresh()
        }
    }

    /**
     * The backdrop slides the app's content over the toolbar and the apps bar, and places the
     * apps' toolbars.
     */
    private fun createBackDrop(savedInstanceState: Bundle?) {
        val header = findViewById<View>(R.id.toolbar_container).parent as ViewGroup
        backDropDelegate = BackDropDelegateImpl(
            this, header, appHost, PortalKit.tagsInjector, obtainStatusBarIconManager(), bottomBar,
            hostSnackbarUpdater, themeController
        )
        backDropDelegate.initialize(savedInstanceState, findViewById<CoordinatorLayout>(R.id.coordinator_layout))
        backDropDelegate.restoreState(savedInstanceState)
        backDropDelegate.subscribe()
        appHost.setBackDropDelegate(backDropDelegate)
        appHost.setToolbarInjector(backDropDelegate)
        appHost.addViewsListener(backDropDelegate)
        appHost.addEditModeListener(backDropDelegate)
        appHost.addSpinnerListener(backDropDelegate)
        appHost.addSnackbarListener(backDropDelegate)
        appHost.addTabAppAdapterChangedListener(backDropDelegate)
    }

    override fun onStart() {
        super.onStart()
        fragmentsManager.onStart()
    }

    override fun onStop() {
        fragmentsManager.onStop()
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentsManager.onSaveInstanceState(outState)
        kitView.onSaveInstanceState(outState)
        backDropDelegate.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        PortalKit.appsRepository.removeListener(this)
        if (::kitView.isInitialized) {
            kitView.destroy()
            PortalKit.detach()
        }
        hostUiProvider.unbind()
        if (::appHost.isInitialized) {
            appHost.releaseBottomBar()
            appHost.clearViews()
        }
        super.onDestroy()
    }

    private fun ensureAppHost() {
        if (::appHost.isInitialized) return
        bottomSheetNavigator = BottomSheetNavigatorImpl(supportFragmentManager)
        appHost = InternalAppHostImpl(
            bottomSheetNavigator,
            PortalKit.portalAnalytics,
            PortalKit.snackbarHolder,
            PortalKit.bottomBarManager
        )
    }

    override fun getAppHost(): InternalAppHost {
        ensureAppHost()
        return appHost
    }

    fun getBottomSheetNavigatorImpl(): BottomSheetNavigatorImpl {
        ensureAppHost()
        return bottomSheetNavigator
    }

    fun getBottomBar(): BottomBar = bottomBar

    fun getThemeController(): ThemeController = themeController

    fun getAppsState(): AppsState = appsState

    fun obtainStatusBarIconManager(): StatusBarIconManager {
        return statusBarIconManager ?: StatusBarIconManagerImpl(this).also { statusBarIconManager = it }
    }

    /** Snackbars of the shell; called once from onCreate, after the content view is set. */
    abstract fun createSnackbarUpdater(): SnackbarUpdater

    /** Asks for the bottom bar to be rebuilt on the UI thread, e.g. after a theme change. */
    abstract fun scheduleBottomBarRefresh()

    /** Receives the story actions of the apps bar. */
    abstract fun getStoriesActionListener(): StoriesActionListener

    /** Orientation of the screen, as Configuration.ORIENTATION_*. */
    open val orientation: Int
        get() = resources.configuration.orientation

    /** The set of portal apps changed: the bottom bar has to show the new tabs. */
    override fun onAppsChanged() {
        kitView.setApps(PortalKit.appsRepository.getVisibleTabApps().values)
        scheduleBottomBarRefresh()
    }

    /** Opens an app that is not a tab in its own activity. */
    open fun openSingleApp(appId: String) {
        startActivity(Intent(this, SingleAppActivity::class.java).putExtra("extra_service_name", appId))
    }

    /** Opens the screen where the user picks the apps of the bottom bar. */
    open fun openAppsChooser() {
        startActivity(Intent(this, AppsChooserActivity::class.java))
    }

    open fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /** Hands the stories state to the apps bar of the attached kit view, if one is attached. */
    open fun updateStories(state: StoriesStackViewModel.State) {
        PortalKit.kitView?.onStateChanged(state)
    }

    /** Applies a loaded theme to the shell. */
    interface ThemeController {
        fun applyTheme(bean: ThemeBean)
    }

    /** The app the user is in now. */
    interface AppsState {
        fun getCurrentAdapter(): AppAdapter?
    }

    /**
     * A custom theme puts its drawable behind the shell; the default one restores the original
     * window background. Apps' theme listeners, the apps bar and the backdrop hear of every switch
     * between the two, and the status bar icons follow the theme (light on a custom theme or in
     * dark mode).
     */
    private inner class HostThemeController : ThemeController, ToolbarInjector.ToolbarInjectingListener {
        private var isThemeOn = false
        private var defaultBackground: Drawable? = null
        private var defaultBackgroundSaved = false

        override fun applyTheme(bean: ThemeBean) {
            val decorView = window.decorView
            if (!defaultBackgroundSaved) {
                defaultBackground = decorView.background
                defaultBackgroundSaved = true
            }
            val themeOn = bean is CustomTheme
            decorView.background = if (themeOn) bean.drawable else defaultBackground
            if (themeOn != isThemeOn) {
                isThemeOn = themeOn
                getAppHost().getThemeListeners().forEach { it.onThemeModeChanged(themeOn) }
                kitView.onThemeChanged(themeOn)
                backDropDelegate.setThemeOn(themeOn)
            }
            val isLight = themeOn || DarkThemeUtils.isDarkTheme(this@PortalKitActivity)
            val navigator = getBottomSheetNavigatorImpl()
            if (navigator.isShown("account_drawer") || navigator.isShown("folders_drawer")) {
                obtainStatusBarIconManager().rememberIconLight("backdrop", isLight)
            } else {
                obtainStatusBarIconManager().setIconLight("backdrop", isLight)
            }
        }

        /** A toolbar placed after a theme switch takes the current mode. */
        override fun onToolbarInjected(appId: String, toolbar: View, themeListener: ThemeChangeListener?) {
            themeListener?.onThemeModeChanged(isThemeOn)
        }
    }

    private inner class HostAppsState : AppsState {
        override fun getCurrentAdapter(): AppAdapter? {
            val appId = PortalKit.currentAppId ?: return null
            return PortalKit.appsRepository.getAllApps()[appId]
        }
    }
}
