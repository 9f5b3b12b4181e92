package ru.pelraro.logic.kaspersky

/**
 * Stored state of the antivirus promo.
 */
interface KasperskyPreferences {
    fun setPromoShownCount(value: Int)

    fun getPromoShownCount(): Int
}
