/*
 * Checks an AppUpdateRule against the app's version code or update time, and decides whether the
 * update dialog may be shown again based on its stored show count and last show time.
 */
package ru.pelraro.appupdate

import java.util.concurrent.TimeUnit

import javax.inject.Inject

internal class AppUpdateRuleSearcher @Inject constructor() {

    internal fun shouldShowDialog(rule: AppUpdateRule, dialogShowCounter: Long, lastDialogShowTime: Long): Boolean {
        val showUpdateDialogTtl = TimeUnit.DAYS.toMillis(rule.showUpdateDialogTtl)
        val now = System.currentTimeMillis()
        // Passes only if the last show is at least TTL days old; for example, with a TTL of 3
        // days, a show 2 days ago fails.
        val timeAllowdForShowingDialog = now - showUpdateDialogTtl
        val countAllowdForShowingDialog = rule.showUpdateDialogCount
        return dialogShowCounter <= countAllowdForShowingDialog
                && timeAllowdForShowingDialog >= lastDialogShowTime
    }

    internal fun isRuleMatched(rule: AppUpdateRule, versionCode: Int, timeUpdateAppInMs: Long): Boolean {
        when (rule.ruleType) {
            AppUpdateRuleType.VERSION -> {
                if (versionCode <= rule.max && versionCode >= rule.min) return true
            }
            AppUpdateRuleType.DATE -> {
                // For date rules min and max are counted in days before now
                val nowDate = System.currentTimeMillis()
                // This is the older bound: min 1 and max 7 match updates from 7 to 1 days ago, and
                // min above max matches nothing.
                val maxDate = nowDate - TimeUnit.DAYS.toMillis(rule.max.toLong())
                val minDate = nowDate - TimeUnit.DAYS.toMillis(rule.min.toLong())
                if (timeUpdateAppInMs in maxDate..minDate) return true
            }
        }
        return false
    }
}
