/*
 * Keeps the promo shown counter in SharedPreferences under one key. An unset key reads as 0, which
 * KasperskyInteractorImpl.isPromoEnabled treats as not yet shown. apply() updates the in-memory
 * value at once, so an immediate read returns it.
 */
package ru.pelraro.logic.kaspersky

import android.content.SharedPreferences

class KasperskyAntivirusPreferencesImpl(private val sharedPreferences: SharedPreferences) :
    KasperskyPreferences {
    override fun setPromoShownCount(value: Int) {
        sharedPreferences.edit().putInt(KEY_PROMO_SHOWN_COUNT, value).apply()
    }

    override fun getPromoShownCount(): Int {
        return sharedPreferences.getInt(KEY_PROMO_SHOWN_COUNT, 0)
    }

    companion object {
        private const val KEY_PROMO_SHOWN_COUNT = "promo_shown_count_key"
    }
}
