/*
 * Shows a dialog that counts how many times it has been displayed and offers to open the spam
 * folder. Each start adds one to a counter in private shared preferences. The companion's
 * shouldShowDialog reads that counter and lets the dialog show only while it stays below the
 * configured maximum, the feature is enabled and the current folder is not the spam folder. The
 * second button opens the navigation drawer and switches the data manager's folder.
 */
package ru.pelraro.ui.folder.chooser

import android.content.Context
import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.NavDrawerResolver

@AndroidEntryPoint
class OnGoToSpamDialog : Hilt_OnGoToSpamDialog() {

    @Inject
    lateinit var analytics: MailAppAnalytics

    @Inject
    lateinit var configurationRepository: ConfigurationRepository

    @Inject
    lateinit var dataManager: DataManager

    override val firstButtonText: String
        get() = getString(R.string.go_to_spam_dialog_cancel)

    override val secondButtonText: String
        get() = getString(R.string.go_to_spam_dialog_agree_button_text)

    override val title: String
        get() = getString(R.string.go_to_spam_dialog_title)

    override val message: CharSequence
        get() = getString(R.string.go_to_spam_dialog_message)

    /**
     * Reads the stored count and writes it back plus one. Example: 2 stored becomes 3, and with
     * maxShowCount 3 shouldShowDialog then returns false.
     */
    override fun onDialogStart() {
        analytics.onShowGoToSpamDialog()
        val shownCount = getPreferences(requireContext()).getInt(KEY_ON_GO_TO_SPAM_SHOWN_COUNT, 0)
        getPreferences(requireContext())
            .edit()
            .putInt(KEY_ON_GO_TO_SPAM_SHOWN_COUNT, shownCount + 1)
            .apply()
    }

    override fun onFirstButtonClick() {
        analytics.onCancelGoToSpamDialog()
        dismiss()
    }

    override fun onSecondButtonClick() {
        analytics.onClickGoToSpamDialog()
        // Works only when the hosting activity implements NavDrawerResolver; otherwise only the
        // folder id changes.
        navigateToSpamFolder()
        // 950 is the spam folder
        (dataManager as CommonDataManager).setFolderId(950L)
    }

    private fun navigateToSpamFolder() {
        (activity as? NavDrawerResolver)?.openDrawer()
    }

    companion object {
        private const val KEY_ON_GO_TO_SPAM_SHOWN_COUNT = "pref_on_go_to_spam_shown_count"
        /**
         * Both the counter write in onDialogStart and the limit check read this same preferences
         * file, so they stay in step.
         */
        private fun getPreferences(context: Context): SharedPreferences =
            context.getSharedPreferences("spam_dialog_prefs", Context.MODE_PRIVATE)

        @JvmStatic
        fun shouldShowDialog(
            config: Configuration.GoToSpamDialogConfig,
            context: Context,
            currentFolderId: Long
        ): Boolean =
            config.isEnabled && isShowLimitReached(
                config,
                context
            ) && currentFolderId != 950L

        private fun isShowLimitReached(config: Configuration.GoToSpamDialogConfig, context: Context): Boolean {
            // Returns true while the stored count is still below maxShowCount, and a missing value
            // counts as 0.
            return getPreferences(context).getInt(KEY_ON_GO_TO_SPAM_SHOWN_COUNT, 0) < config.maxShowCount
        }

        @JvmStatic
        fun showDialog(activity: FragmentActivity) {
            OnGoToSpamDialog().show(activity.supportFragmentManager, "GO_TO_SPAM_DIALOG")
        }
    }
}
