/*
 * Stores, per promo name, the time a promo sheet was last shown, in a private shared-preferences
 * file, and reports whether a given number of hours has passed since then. Callers call markShown
 * after display so that the next isTimeToShow check measures from that moment.
 */
package ru.pelraro.ui.promosheet

import android.content.Context

import ru.pelraro.util.log.Log

object PromoSheetPeriodManager {

    private val log = Log.getLog("PromoSheetPeriodManager")

    private const val PREFS_NAME = "promo_sheet_period"

    private fun getPrefs(context: Context) =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun isTimeToShow(context: Context, promoName: String, periodInHours: Int): Boolean {
        val prefs = getPrefs(context)
        val lastTimeShownMillis = prefs.getLong(promoName, 0)

        // A stored value of 0 is the getLong default, so a promo never marked counts as due.
        if (lastTimeShownMillis == 0L) {
            log.d("Is time for show $promoName = true. PromoSheet not displayed yet")
            return true
        }

        val currentTime = System.currentTimeMillis()
        // Integer division floors to whole hours: 5,400,000 ms gives 1, so a period of 2 is not
        // yet reached.
        val hoursPassed = (currentTime - lastTimeShownMillis) / (1000 * 60 * 60)
        val isTime = hoursPassed >= periodInHours
        log.d("Is time for show $promoName = $isTime. Time has passed")

        return isTime
    }

    fun markShown(context: Context, promoName: String) {
        val currentTime = System.currentTimeMillis()
        getPrefs(context)
            .edit()
            .putLong(promoName, currentTime)
            .apply()
    }
}
