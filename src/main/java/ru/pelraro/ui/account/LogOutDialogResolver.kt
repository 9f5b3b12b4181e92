/*
 * Chooses which sign-out dialog to show. The exit-or-add-account popup appears while its feature
 * is supported and it has been shown fewer times than the configured limit; otherwise the plain
 * exit dialog appears. Each popup showing adds one to a counter kept in the default shared
 * preferences, so with a limit of 3 the first three requests get the popup and later ones get the
 * plain dialog.
 */
package ru.pelraro.ui.account

import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.dialogs.ExitDialog
import ru.pelraro.ui.dialogs.ExitOrAddAccountDialogFragment

class LogOutDialogResolver(private val activity: FragmentActivity, private val analytics: MailAppAnalytics, private val signOutSectionConfig: Configuration.SignOutSectionConfig) {
    private val preferences = PreferenceManager.getDefaultSharedPreferences(activity)

    fun resolveLogOutDialog() {
        if (shouldShowExitPopup()) {
            showExitOrAddAccountDialog()
        } else {
            showExitDialog()
        }
    }

    private fun shouldShowExitPopup(): Boolean {
        return CommonDataManager.from(activity).isFeatureSupported(MailFeature.EXIT_OR_ADD_ACCOUNT_POPUP, activity.applicationContext)
                && impressionCount < signOutSectionConfig.numberOfPopUpImpressions
    }

    private fun showExitDialog() = ExitDialog.newInstance().show(activity.supportFragmentManager, "ExitDialog")

    private fun showExitOrAddAccountDialog() {
        ExitOrAddAccountDialogFragment().show(activity.supportFragmentManager, TAG_EXIT_OR_ADD_ACCOUNT_DIALOG)
        incrementImpressionCount()
        analytics.exitOrAddAccountDialogShown()
    }

    private fun incrementImpressionCount() {
        val incrementedValue = impressionCount + 1
        preferences.edit().putInt(NUMBER_OF_IMPRESSIONS_KEY, incrementedValue).apply()
    }

    /**
     * One counter for the whole app under a fixed key. It reads 0 when absent, so a limit of 0
     * never shows the popup.
     */
    private val impressionCount: Int get() = preferences.getInt(NUMBER_OF_IMPRESSIONS_KEY, 0)

    companion object {
        private const val TAG_EXIT_OR_ADD_ACCOUNT_DIALOG = "TAG_EXIT_OR_ADD_ACCOUNT_DIALOG"
        private const val NUMBER_OF_IMPRESSIONS_KEY = "NUMBER_OF_IMPRESSIONS_KEY"
    }
}
