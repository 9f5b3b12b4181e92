/*
 * Decides when the background-permission promo may be shown and records each showing in default
 * shared preferences. isPromoAvailable runs a chain of checks that stop at the first failure:
 * remote config enabled, a help URL present, permission not yet granted, the show limit not
 * reached, and the minimum interval elapsed. onPromoShown keeps the show count and last-show
 * timestamp up to date, and those two values drive the last two checks.
 */
package ru.pelraro.ui.promosheet.bgpermission

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import java.util.concurrent.TimeUnit
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.ui.promosheet.PromoSheetProvider
import ru.pelraro.util.log.Log
import ru.pelraro.utils.TimeProvider
import ru.pelraro.utils.hasBackgroundPermission

class BackgroundPermissionPromoSheetProvider(
    private val context: Context,
    private val timeProvider: TimeProvider,
    private val analytics: MailAppAnalytics,
    configuration: Configuration,
) : PromoSheetProvider {
    private companion object {
        private val log = Log.getLog("BackgroundPermissionPromoSheetProvider")
    }

    private val dialogConfig = configuration.vkpnsHostSdk.dialogConfig

    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Read from preferences on every access, so it always reflects the latest value written by
     * incrementShowCount.
     */
    private val showCount: Int
        get() = preferences.getInt("background_permission_promo_show_count", 0)

    /**
     * Defaults to 0 before the first showing, so the elapsed time equals the current epoch millis
     * and the interval check passes.
     */
    private val lastShowTime: Long
        get() = preferences.getLong("background_permission_promo_last_show_time", 0)

    override fun createSheet(): BackgroundPermissionBottomSheet {
        return BackgroundPermissionBottomSheet()
    }

    /**
     * The cheap config checks run first. The system permission check runs only when both pass.
     */
    override suspend fun isPromoAvailable(): Boolean {
        if (!dialogConfig.isEnabled) {
            return false
        }

        if (dialogConfig.helpUrl.isBlank()) {
            return false
        }

        if (context.hasBackgroundPermission(context.packageName)) {
            return false
        }

        val currentShowCount = showCount
        if (currentShowCount >= dialogConfig.maxShowCount) {
            return false
        }

        val currentTime = timeProvider.currentTimeMillis
        val timeSinceLastShow = currentTime - lastShowTime
        // For example, an interval of 3 days is 259,200,000 ms. A promo last shown 2 days ago
        // (172,800,000 ms) is still blocked, and one shown 3 or more days ago is allowed.
        val showInterval = TimeUnit.DAYS.toMillis(dialogConfig.showIntervalInDays)
        return if (timeSinceLastShow < showInterval) {
            false
        } else {
            log.i("Background permission promo is available")
            true
        }
    }

    override fun onPromoShown() {
        log.d("Background permission promo has been shown")
        // The count and the timestamp are written in separate edits, each applied on its own.
        incrementShowCount()
        saveLastShowTime()
        analytics.onBackgroundPermissionPromoShown()
    }

    private fun incrementShowCount() {
        // Read-modify-write: showCount reads the stored value, and the edit stores that value plus
        // one.
        preferences.edit {
            putInt("background_permission_promo_show_count", showCount + 1)
        }
    }

    private fun saveLastShowTime() {
        preferences.edit {
            putLong("background_permission_promo_last_show_time", timeProvider.currentTimeMillis)
        }
    }
}
