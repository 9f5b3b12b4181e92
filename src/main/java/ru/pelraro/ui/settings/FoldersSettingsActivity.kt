/*
 * Shows FoldersSettingsFragment in the content root and serves as the snackbar updater for it,
 * forwarding each snackbar call to whatever resolveUpdater returns. The fragment is created only
 * when the fragment manager holds none under its tag, so a recreated activity reuses the restored
 * one instead of adding a duplicate. A folders-settings view event is logged on every onCreate,
 * recreations included.
 */
package ru.pelraro.ui.settings

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment

@AndroidEntryPoint
class FoldersSettingsActivity : Hilt_FoldersSettingsActivity(), SnackbarUpdater,
    SnackBarUpdaterHolder {

    companion object {
        private const val FRAGMENT_TAG = "folders_settings_fragment"
        private const val EXTRA_ACCOUNT_LOGIN = "account_login"
    }

    private var updater: SnackbarUpdater? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = supportFragmentManager
        var fragment = fragmentManager.findFragmentByTag(FRAGMENT_TAG)
        if (fragment == null) {
            // The login extra may be absent; the null is passed on unchanged.
            val account = intent.getStringExtra(EXTRA_ACCOUNT_LOGIN)
            fragment = FoldersSettingsFragment.newInstance(account)
            fragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, FRAGMENT_TAG)
                .commit()
        }
        MailAppDependencies.analytics(applicationContext).settingsFoldersView()
    }

    /**
     * Prefers updater when it is set; otherwise it asks SnackbarWrapper.of for the content view
     * again on each call.
     */
    private fun resolveUpdater(): SnackbarUpdater? = updater ?: SnackbarWrapper.of(findViewById(android.R.id.content))

    override fun getSnackbarUpdater(): SnackbarUpdater? = resolveUpdater()
    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        resolveUpdater()?.replaceSnackbar(oldState, newState)
    }
    /**
     * Returns true whatever the updater reports, even when no updater resolves.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        resolveUpdater()?.showSnackbar(params)
        return true
    }

    override fun dismissSnackbar(params: SnackbarParams) {
        resolveUpdater()?.dismissSnackbar(params)
    }
}
