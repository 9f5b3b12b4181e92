/*
 * Decides whether the xmail migration promo may appear and records each showing. isPromoAvailable
 * requires all of the following: the feature is enabled, the persisted show count is below the
 * configured limit, the interval has passed, and this instance has not shown it yet. The current
 * profile must also be an OAuth account. onPromoShown must be called after display: it stamps the
 * period, sets the in-memory flag and saves the incremented count.
 */
package ru.pelraro.ui.promosheet.xmailmigration

import android.accounts.Account
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.promosheet.PromoSheetPeriodManager
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.log.Log

internal class XmailMigrationPromoSheetProvider(
    private val context: Context,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val config: Configuration.XmailPromoConfig,
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
) : PromoSheetProvider {

    /**
     * Blocks a second showing from the same provider instance even if the interval has passed.
     */
    private var promoShown = false

    /**
     * Loaded once at construction, then kept in step only through onPromoShown.
     */
    private var showCount = prefs.getInt(KEY_SHOW_COUNT, 0)

    /**
     * With config.showCount = 3, counts 0, 1 and 2 pass and 3 blocks.
     */
    private fun isShowLimitNotReached(): Boolean =
        showCount < config.showCount

    /**
     * Null accounts and accounts without a login are skipped.
     */
    private fun hasXmailAccount(): Boolean {
        return dataManager.accounts.filterNotNull().any { it.login != null && DomainUtils.isXmailDomain(it.login) }
    }

    /**
     * Returns false when the stored "type" is missing or is anything other than the OAUTH name.
     */
    private fun isOAuthAccount(): Boolean {
        val profile = dataManager.mailboxContext.profile
        val accountType = Authenticator.getAccountManagerWrapper(context.applicationContext)
            .getUserData(Account(profile.login, "com.my.mail"), "type")
        return Authenticator.Type.OAUTH.toString() == accountType
    }

    override fun createSheet(): XmailMigrationPromoSheet = XmailMigrationPromoSheet()

    override suspend fun isPromoAvailable(): Boolean {

        val isTimeForShow = PromoSheetPeriodManager.isTimeToShow(
            context,
            KEY_FOR_PERIOD,
            config.showInterval
        )
        val isGoogleAcc = isOAuthAccount()
        val hasXmail = hasXmailAccount()
        // Every check is computed before logging, even those the return would short-circuit.
        // Example: with an xmail account, count 0 passes and count 1 fails; without one, the limit
        // is config.showCount.
        log.d("isPromoAvailable: isTimeForShow = $isTimeForShow | config.isEnabled = ${config.isEnabled} | " +
                "checkShowCount() = ${isShowLimitNotReached()} | currentGoogleAcc = $isGoogleAcc " +
                "| hasXmailAccount = $hasXmail | currentShowCount = $showCount")
        // Users who already have an xmail account see the promo only once
        return config.isEnabled && isShowLimitNotReached() && isTimeForShow && !promoShown
               && isGoogleAcc && (!hasXmail || showCount == 0)
    }

    override fun onPromoShown() {
        PromoSheetPeriodManager.markShown(context, KEY_FOR_PERIOD)
        promoShown = true

        // The prefix increment updates memory first and then stores the new value.
        prefs.edit {
            putInt(KEY_SHOW_COUNT, ++showCount)
        }

        analytics.onXmailMigrationPromoShown("msg_list")
    }

    companion object {
        private val log = Log.getLog("XmailMigrationPromoSheetProvider")

        /**
         * Renaming either key resets the stored count or the period for everyone.
         */
        private const val KEY_SHOW_COUNT = "XmailMigrationPromoSheet.SHOW_COUNT_New"
        private const val KEY_FOR_PERIOD = "XmailMigrationPromoSheet_New"
    }
}
