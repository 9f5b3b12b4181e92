/*
 * Hosts one portal app full screen, chosen by the app id stored in the launching intent. onCreate
 * lays out the screen, sets up the toolbar and status bar, and creates the snackbar updater on the
 * root view. It then binds the host UI provider and, on a fresh start, puts the app's fragment
 * into the container. The app adapter is looked up again from the repository whenever it is
 * needed, and onStart and onStop forward show and release events to it. Apps supply their own
 * toolbar through SingleAppHost, which calls back into injectToolbar.
 */
package ru.pelraro.portal.kit.single

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.portal.app.adapter.AppAdapter
import ru.pelraro.portal.app.adapter.AppHost
import ru.pelraro.portal.app.adapter.AppHostHolder
import ru.pelraro.portal.app.adapter.SingleAppAdapter
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.apphost.WeakHostUiProvider
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

@AndroidEntryPoint
class SingleMailAppActivity :
    Hilt_SingleMailAppActivity(),
    ToolbarConfigurationResolver,
    AppHostHolder,
    SingleAppHost.ToolbarInjector,
    SnackbarUpdater
{
    // Created in setupToolbar; getToolbarConfiguration must not be called before onCreate has run
    // it.
    private lateinit var toolbarConfiguration: ThemeToolbarConfiguration
    private lateinit var mainToolbar: CustomToolbar
    // The toolbar last injected by the app, kept so that a later injection can remove it first.
    private var injectedToolbar: View? = null
    private lateinit var snackbarUpdater: SnackbarUpdater
    private val appHost: AppHost = SingleAppHost(this)
    private val hostUiProvider = WeakHostUiProvider()

    // Only a SingleAppAdapter receives the intent's parcelable parameter, which may be null.
    private fun createFragment(app: AppAdapter) = when (app) {
        is SingleAppAdapter -> app.createFragment(getParameter(intent))
        else -> app.createFragment()
    }

    private fun getParameter(intent: Intent?): Parcelable? {
        return intent?.getParcelableExtra(EXTRA_PARAMETER)
    }

    private fun getAppAdapter(): AppAdapter? {
        val appId = intent.getStringExtra(EXTRA_SERVICE_NAME)
        // Null when the extra is missing or blank or the id is not in the repository; for example,
        // an intent built with an unknown app id starts with an empty container.
        return if (appId.isNullOrBlank()) null else PortalKit.appsRepository.getAllApps()[appId]
    }

    private fun setupToolbar() {
        toolbarConfiguration = ThemeConfigToolbarConfigurationCreator(applicationContext).create()
        mainToolbar = findViewById(R.id.toolbar)
        // The main toolbar is shown only for apps whose adapter allows a background; otherwise it
        // is hidden.
        val mainToolbarUsed = usesMainToolbar()
        if(mainToolbarUsed){
            mainToolbar.isVisible = true
            setSupportActionBar(mainToolbar)
            val appAdapter = getAppAdapter()
            if (appAdapter is TabAppAdapter) {
                // getTabPosition is passed to getString, so its value is used as a string resource
                // id for the title.
                supportActionBar?.title = getString(appAdapter.getTabPosition())
            } else {
                supportActionBar?.title = ""
            }
            with(ToolbarConfigurator()) {
                val manager = createToolbarManagerWithConfiguration(this@SingleMailAppActivity, mainToolbar, toolbarConfiguration)
                manager.configuration.apply {
                    supportActionBar?.setHomeAsUpIndicator(homeAsUpIndicator)
                }
            }
        } else {
            mainToolbar.isGone = true
        }
    }

    private fun setupStatusBar() {
        StatusBarConfigurator.applyDefaultConfiguration(this)
    }

    private fun usesMainToolbar(): Boolean{
        val appAdapter = getAppAdapter()
        return appAdapter?.isBackgroundAllowed ?: false
    }

    override fun getAppHost(): AppHost = appHost

    override fun injectToolbar(toolbar: View) {
        val root = findViewById<ViewGroup>(R.id.root)
        // Removing the previous toolbar first keeps at most one injected toolbar in the root.
        injectedToolbar?.let { root.removeView(it) }
        injectedToolbar = toolbar
        // Inserts the toolbar right after the main toolbar; for example, a main toolbar at index 0
        // puts the injected one at index 1.
        root.addView(toolbar, root.indexOfChild(mainToolbar) + 1 )
        // The injected toolbar becomes the action bar only when the main toolbar is hidden and the
        // view is a Toolbar.
        if (!usesMainToolbar()) {
            if(toolbar is Toolbar){
                setSupportActionBar(toolbar)
                with(ToolbarConfigurator()) {
                    val manager = createToolbarManagerWithConfiguration(this@SingleMailAppActivity, mainToolbar, toolbarConfiguration)
                    manager.configuration.apply {
                        supportActionBar?.setHomeAsUpIndicator(homeAsUpIndicator)
                    }
                }
            }
        }
    }

    override fun getToolbarConfiguration(): ThemeToolbarConfiguration = toolbarConfiguration

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.replaceSnackbar(oldState, newState)
    }

    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.showSnackbar(params)
        // Reports success on every call, whatever the updater does.
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupToolbar and the snackbar updater, since both look up views in this
        // layout.
        setContentView(R.layout.single_mail_app_activity)
        setupToolbar()
        setupStatusBar()
        snackbarUpdater = SnackbarUpdaterImpl(
            findViewById(R.id.root),
            LayoutInflater.from(this),
            this,
            null
        )
        hostUiProvider.bind(this, appHost)
        // After recreation the fragment manager restores the fragment, so it is not replaced
        // again; attachUi is likewise called only on a fresh start.
        if (savedInstanceState == null) {
            val appAdapter = getAppAdapter()
            if (appAdapter != null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, createFragment(appAdapter))
                    .commit()
                if (appAdapter is TabAppAdapter) {
                    appAdapter.attachUi(hostUiProvider, supportFragmentManager)
                }
            }
        }
    }

    override fun onDestroy() {
        // Drops the host UI binding made in onCreate.
        hostUiProvider.unbind()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // The adapter is looked up from the intent again here, so show and release events reach
        // whatever app the repository holds for that id.
        getAppAdapter()?.onAppShown()
    }

    override fun onStop() {
        super.onStop()
        getAppAdapter()?.onReleased()
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        snackbarUpdater.dismissSnackbar(params)
    }

    companion object {

        @JvmStatic
        fun createIntent(context: Context, appId: String): Intent {
            return buildIntent(context, appId, null)
        }

        fun buildIntent(context: Context, appId: String, param: Parcelable?): Intent {
            val intent = Intent(context, SingleMailAppActivity::class.java)
            intent.putExtra(EXTRA_SERVICE_NAME, appId)
            // A null parameter is stored as a null extra, so getParameter later returns null.
            intent.putExtra(EXTRA_PARAMETER, param)
            return intent
        }

        private const val EXTRA_SERVICE_NAME = "extra_service_name"
        private const val EXTRA_PARAMETER = "extra_parameter"
    }
}
