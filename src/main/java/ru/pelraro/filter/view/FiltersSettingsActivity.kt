/*
 * Hosts the filter settings screen for the account login passed in the launching intent. During
 * creation it sets up dynamic strings and the status bar, logs an analytics view, asks the
 * navigator to show the filters, and builds a snackbar updater on the content view. Activities
 * started from here report back through the result launcher, which can show their message as a
 * snackbar. The screen closes itself once the restore-auth view model reports a cancelled state.
 */
package ru.pelraro.filter.view

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.auth.consumer.RestoreAuthState
import ru.pelraro.auth.consumer.RestoreAuthViewModel
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.filter.navigation.FiltersSettingsNavigator
import ru.pelraro.march.viewmodel.collectOnActivityLifecycle
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

@AndroidEntryPoint
internal class FiltersSettingsActivity : Hilt_FiltersSettingsActivity(), SnackBarUpdaterHolder {

    @Inject
    lateinit var navigation: FiltersSettingsNavigator

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var snackbarUpdater: SnackbarUpdater

    private val viewModel: RestoreAuthViewModel by viewModels()

    // Shows the message returned by a started activity as a snackbar
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val message = result?.data?.getStringExtra("extra_snackbar_message")
            // A missing or blank extra shows nothing.
            if (!message.isNullOrBlank()) {
                val snackbarParams = SnackbarParams()
                    .setMaxLines(MAX_TEXT_LINES)
                    .setMessage(message)
                    .setDuration(2750)
                snackbarUpdater.showSnackbar(snackbarParams)
            }
        }

    override fun getSnackbarUpdater() = snackbarUpdater

    override fun finish() {
        super.finish()
        // Zero for both animations closes the screen without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        ActivityResumedUtil.create(this)
            .createRequest { super.onBackPressed() }
            .perform()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs ahead of super.onCreate, which is where saved fragments are restored.
        DynamicStringsFactoryInstaller.install(this)
        super.onCreate(savedInstanceState)
        StatusBarConfigurator.applyDefaultConfiguration(this)
        MailAppDependencies.analytics(applicationContext).settingsFiltersView()
        // The login extra is required: without it the !! throws a NullPointerException and
        // creation fails.
        val applicationLogin = intent.getStringExtra("account_login")!!

        navigation.showFiltersSettings(applicationLogin)

        snackbarUpdater = MailSnackbarUpdaterImpl(
            window.decorView.findViewById<ViewGroup>(android.R.id.content),
            layoutInflater,
            this,
            true
        )
        // Only CANCELED closes the screen; every other state is ignored.
        collectOnActivityLifecycle(viewModel.state) {
            if (it == RestoreAuthState.CANCELED) {
                finish()
            }
        }
    }

    // Every activity started from here goes through the result launcher
    override fun startActivity(intent: Intent?) {
        resultLauncher.launch(intent)
    }

    companion object {
        /**
         * Caps the snackbar text at ten lines, so long result messages are cut off.
         */
        private const val MAX_TEXT_LINES = 10
    }
}
