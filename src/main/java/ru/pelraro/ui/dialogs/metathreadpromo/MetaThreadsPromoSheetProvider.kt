/*
 * Decides whether the meta-threads promo sheet may be shown and records when it has been shown.
 * shouldShow passes through several gates in order: the remote config flag, a minimum run count,
 * and a stored shown version that must be older than the configured one. After those it checks the
 * meta-thread types against the smart-sort manager. onPromoShown saves the shown flag together
 * with the current config version, so raising that version in config makes the promo eligible
 * again.
 */
package ru.pelraro.ui.dialogs.metathreadpromo

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.log.Log

class MetaThreadsPromoSheetProvider(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val smartSortManager: SmartSortManager,
    private val appContext: Context
) : PromoSheetProvider {

    /**
     * Default shared preferences keep the shown flag and shown version across launches.
     */
    private val preferences = PreferenceManager.getDefaultSharedPreferences(appContext)

    private fun shouldShow(): Boolean {
        if (!config.metaThreadPromoConfig.isEnabled) {
            return false
        }
        // For example, with startCounter 3 and only 2 runs counted, the promo is not offered yet.
        val runsCount = DaysOfUsageCounter.getRunsCountIgnoreUpdate(appContext)
        if (runsCount < config.metaThreadPromoConfig.startCounter) {
            return false
        }

        val promoShown = preferences.getBoolean(KEY_META_THREADS_PROMO_SHOWN, false)
        if (promoShown) {
            // A missing version reads as 0; for example, a stored version of 2 against a config
            // version of 3 lets the check continue.
            val shownVersion = preferences.getInt(KEY_META_THREADS_PROMO_VERSION, 0)
            if (shownVersion >= config.metaThreadPromoConfig.version) {
                return false
            }
        }

        // Types are checked in enum order, and OFFICIAL_NEWS additionally requires trusted mail
        // and its metathread option to be enabled.
        return enumValues<MetaThreadType>().find {
            if (it == MetaThreadType.OFFICIAL_NEWS && !(config.trustedMailConfig.isEnabled && config.trustedMailConfig.officialConfig.isEnabledMetathread)) {
                return false
            }
            isMetaThreadAvailable(smartSortManager, it, dataManager.mailboxContext.profile)
        } != null
    }

    private fun isMetaThreadAvailable(
        smartSortManager: SmartSortManager,
        metaThreadType: MetaThreadType,
        profile: MailboxProfile
    ): Boolean = smartSortManager.isMetaThread(metaThreadType.folderId)
            && smartSortManager.isAvailableInSettings(metaThreadType, profile)
            && smartSortManager.isMetaThreadEnabled(metaThreadType, profile)

    override fun createSheet(): PromoSheet = MetaThreadsPromoSheet()

    override suspend fun isPromoAvailable(): Boolean {
        if (shouldShow()) {
            return true
        }
        log.d("MetaThreads promo is disabled by settings")
        return false
    }

    /**
     * Storing the current config version keeps the promo hidden until config raises the version.
     */
    override fun onPromoShown() = preferences.edit {
        putBoolean(KEY_META_THREADS_PROMO_SHOWN, true)
        putInt(KEY_META_THREADS_PROMO_VERSION, config.metaThreadPromoConfig.version)
    }

    companion object {
        private const val KEY_META_THREADS_PROMO_SHOWN = "metathreads_promo_shown"
        private const val KEY_META_THREADS_PROMO_VERSION = "metathreads_promo_version"
        private val log = Log.getLog("MetaThreadsPromoSheetProvider")
    }
}
