/*
 * Shows the notification settings screen for one portal app, whose id arrives as an intent extra.
 * onCreate inflates the layout, configures the toolbar and creates a snackbar updater on the
 * coordinator layout. On a fresh start it inserts the fragment chosen for the app id. The
 * SnackbarUpdater methods all delegate to that updater, so they depend on onCreate having run.
 * Each time the activity stops it asks the push transport to sync portal apps if needed.
 */
package ru.pelraro.ui.fragments.settings.notifications.portal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.portal.PortalAppIdProviderImpl
import ru.pelraro.portal.notifications.NotificationSettingsFragmentProviderImpl
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

class PortalAppNotificationsActivity : BaseMailActivity(), SnackbarUpdater {

    private lateinit var toolbar: CustomToolbar
    private lateinit var snackbarUpdater: SnackbarUpdater

    /**
     * An id equal to PortalAppIdProviderImpl.getAppSecret() gets the general notification settings
     * fragment. Any other id gets a PortalAppNotificationsFragment built for that id.
     */
    private fun createFragmentForAppId(appId: String): Fragment {
        return if (appId == PortalAppIdProviderImpl.getAppSecret()) {
            createNotificationSettingsFragment()
        } else {
            PortalAppNotificationsFragment.newInstance(appId)
        }
    }

    /**
     * Read from the intent on each access. It throws if the activity was launched without the
     * extra, for example not through createIntent.
     */
    private val appId: String
        get() = intent.getStringExtra(EXTRA_APP_ID)
            ?: throw IllegalStateException("Extra is missing")

    private fun createNotificationSettingsFragment(): Fragment {
        return NotificationSettingsFragmentProviderImpl.createFragment()
    }

    private fun setupToolbar() {
        StatusBarConfigurator.applyDefaultConfiguration(this)
        toolbar = findViewById(R.id.toolbar)
        val toolbarConfiguration = ThemeConfigToolbarConfigurationCreator(applicationContext).create()
        setSupportActionBar(toolbar)
        val toolbarConfigurator = ToolbarConfigurator()
        val toolbarManager = toolbarConfigurator.createToolbarManagerWithConfiguration(
            this,
            toolbar,
            toolbarConfiguration
        )
        supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.homeAsUpIndicator)
    }

    private fun syncPortalApps() {
        (application as MailApplication)
            .pushComponent
            .pusherTransport
            .syncPortalAppsIfNeeded()
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) =
        snackbarUpdater.replaceSnackbar(oldState, newState)

    /**
     * Always reports true, whatever the delegate does with the params.
     */
    override fun showSnackbar(params: SnackbarParams) =
        true.also { snackbarUpdater.showSnackbar(params) }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        setContentView(R.layout.portal_app_notifications_activity)
        setupToolbar()

        snackbarUpdater = MailSnackbarUpdaterImpl(
            findViewById(R.id.coordinator_layout),
            LayoutInflater.from(this),
            this
        )

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and replacing it here would rebuild it and lose its state.
        saveInstanceState ?: run {
            replaceFragment(R.id.fragment_container, createFragmentForAppId(appId))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up button acts like back and consumes the event. Other items go to the
            // superclass.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so leaving the screen or backgrounding the app triggers the sync
        // check after any setting changes.
        syncPortalApps()
    }

    override fun dismissSnackbar(params: SnackbarParams) = snackbarUpdater.dismissSnackbar(params)

    companion object {

        private const val EXTRA_APP_ID = "app_id"

        // The supported way to launch this activity, since it puts the app id under the key the
        // appId getter requires.
        @JvmStatic
        fun createIntent(context: Context, appId: String): Intent {
            return Intent(context, PortalAppNotificationsActivity::class.java)
                .apply { putExtra(EXTRA_APP_ID, appId) }
        }
    }
}
