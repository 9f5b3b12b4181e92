/*
 * Decides whether the child-registration promo may be shown and counts its showings in shared
 * preferences. The show count is loaded once when the provider is built and kept in memory.
 * onPromoShown bumps that count, persists it and reports the showing to analytics. Availability
 * requires every gate in isPromoAvailable to pass.
 */
package ru.pelraro.ui.promosheet.childmail

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountType
import ru.pelraro.auth.util.DomainUtils
import ru.pelraro.config.Configuration
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.log.Log

class ChildRegPromoSheetProvider(
    private val context: Context,
    private val analytics: MailAppAnalytics,
    private val dataManager: DataManager,
    private val config: Configuration.ParentalControlConfig,
    private val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context),
    private val accountType: AccountType,
) : PromoSheetProvider {
    companion object {
        private val log = Log.getLog("ChildRegPromoSheetProvider")

        private const val PREF_SHOW_COUNT = "ChildRegPromoSheetProvider.SHOW_COUNT"
    }

    /**
     * Cached at construction. Changes made to the preference by anything other than onPromoShown
     * are not seen until a new provider is created.
     */
    private var showCount: Int = prefs.getInt(PREF_SHOW_COUNT, 0)

    override fun createSheet(): ChildRegPromoSheet = ChildRegPromoSheet()

    override suspend fun isPromoAvailable(): Boolean {
        log.d(
            "isPromoAvailable: " +
                    "!config.childRegPromo.isEnabled = ${!config.childRegPromo.isEnabled}" +
                    "$showCount >= ${config.childRegPromo.showNumber}" +
                    "dataManager.currentParentalMode == ParentalMode.OFF = ${dataManager.activeParentalMode == ParentalMode.OFF}" +
                    "dataManager.isUserParent(dataManager.activeLogin) = ${dataManager.isPinEnabled(dataManager.activeLogin)}" +
                    "!config.isEnabled = ${!config.isEnabled}" +
                    "accountType = ${accountType}" +
                    "DomainUtils.isCorpMailRuDomain(dataManager.activeLogin!!) = ${dataManager.activeLogin?.let { DomainUtils.isCorpOrTeamDomain(it) }}"
        )

        // Any one condition blocks the promo: the feature or the whole parental config is off, the
        // limit is reached, parental mode is active, there is no login, the account is PDD, BIZ or
        // UNKNOWN, or the login has a corporate or team domain. The !! cannot throw, because the
        // earlier isNullOrBlank check short-circuits the chain for a null login. For example, with
        // showNumber 3 and a count of 2 the promo stays available, and after one more showing it
        // does not.
        return if (!config.childRegPromo.isEnabled
            || showCount >= config.childRegPromo.showNumber
            || dataManager.activeParentalMode != ParentalMode.OFF
            || dataManager.activeLogin.isNullOrBlank()
            || accountType in listOf(AccountType.PDD, AccountType.BIZ, AccountType.UNKNOWN)
            || DomainUtils.isCorpOrTeamDomain(dataManager.activeLogin!!)
            || !config.isEnabled
        ) false else true
    }

    override fun onPromoShown() {
        analytics.onChildRegPromoShown(config.childRegPromo.promoType.name)
        prefs.edit {
            // The pre-increment updates the in-memory count before saving it, so a later
            // isPromoAvailable call on this instance sees the new value.
            putInt(PREF_SHOW_COUNT, ++showCount)
        }

    }

}
