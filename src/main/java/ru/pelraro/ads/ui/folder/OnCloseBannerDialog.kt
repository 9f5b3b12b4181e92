/*
 * A dialog shown when a banner is closed. It takes its texts and URL from the injected
 * configuration. Call shouldShow before show: it needs the feature enabled, a matching locale, and
 * enough time since the last showing. The last showing is a timestamp in the default
 * SharedPreferences that onDialogStart writes. The first button opens the configured URL, the
 * second dismisses the dialog, and both log analytics.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.navigation.AdNavigator
import ru.pelraro.util.log.Logger

@AndroidEntryPoint
internal class OnCloseBannerDialog : Hilt_OnCloseBannerDialog() {

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var analytics: AdAnalytics

    @Inject
    lateinit var adConfig: AdConfiguration

    @Inject
    lateinit var navigator: AdNavigator

    /**
     * Lazy, so adConfig is read only after injection has filled it.
     */
    private val dialogConfig by lazy { adConfig.dialogOnCloseConfig }

    override val firstButtonText: String? get() = dialogConfig.actionButtonText
    override val secondButtonText: String? get() = dialogConfig.closeButtonText
    override val title: String get() = dialogConfig.title
    override val message: CharSequence get() = dialogConfig.message

    /**
     * Saving the timestamp here starts the timeout. If context is null, nothing is saved and the
     * older value stays.
     */
    override fun onDialogStart() {
        logger.i("Banner close dialog shown")
        val context = context
        if (context == null) {
            logger.e("Context is null!")
        } else {
            getPreferences(context).edit()
                .putLong(DIALOG_SHOWN_DATE_PREFS, System.currentTimeMillis())
                .apply()
        }
        analytics.onAdCloseDialogShown()
    }

    override fun onFirstButtonClick() {
        logger.i("Action button clicked on banner close dialog")
        analytics.onAdCloseDialogActionClick()
        val url = dialogConfig.url
        // requireActivity throws if the dialog is no longer attached.
        navigator.openUrl(url, requireActivity())
    }

    override fun onSecondButtonClick() {
        logger.i("Close button clicked banner close dialog")
        analytics.onAdCloseDialogCloseClick()
        dismiss()
    }

    companion object {

        /**
         * An empty list allows every locale. Otherwise it compares the primary locale's language
         * code, such as "en".
         */
        private fun isLocaleSupported(locales: List<*>, context: Context): Boolean {
            return locales.isEmpty() ||
                    locales.contains(context.resources.configuration.locales[0].language)
        }

        private fun getPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)

        private fun isTimeoutElapsed(timeoutMinutes: Int, context: Context): Boolean {
            // With no stored value, -1 is used, so the difference is larger than any realistic
            // timeout. Example: 30 minutes is 1,800,000 ms.
            val lastShowDate = getPreferences(context).getLong(DIALOG_SHOWN_DATE_PREFS, -1)
            return System.currentTimeMillis() - lastShowDate > TimeUnit.MINUTES.toMillis(timeoutMinutes.toLong())
        }

        fun shouldShow(config: AdConfiguration.DialogOnCloseConfig, context: Context): Boolean {
            // The && operators short-circuit, so preferences are read only when the feature is
            // enabled and the locale matches.
            return config.enabled
                    && isLocaleSupported(config.locales, context)
                    && isTimeoutElapsed(config.timeoutMinutes, context)
        }

        fun show(context: Context, logger: Logger) {
            // Any context that is not a FragmentActivity is logged and ignored.
            val activity = context as? FragmentActivity
            if (activity == null) {
                logger.e("Unable to show dialog on banner close: context is not an activity")
                return
            }

            OnCloseBannerDialog().show(activity.supportFragmentManager, DIALOG_TAG)
        }

        /**
         * The same key is used for writing in onDialogStart and for reading in isTimeoutElapsed.
         */
        private const val DIALOG_SHOWN_DATE_PREFS = "ads_on_close_dialog_shown"

        private const val DIALOG_TAG = "BANNER_CLOSE_DIALOG"
    }
}
