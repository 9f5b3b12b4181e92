package ru.pelraro.logic.content

import java.util.Locale

/**
 * Payment plates shown inside a letter, by the skin of the letter's payment meta. The skins are
 * the names the configuration lists in "pay_from_letter_plates".
 */
enum class PayFromLetterPlate(val skin: String) {
    RECEIPT_VIEW("dataset"),
    ABANDONED_CART_VIEW("promo"),
    FINES_VIEW("gibdd"),
    MOBILES_PAYMENT_VIEW("mobiles_payment"),
    MONETA("moneta"),
    MOS_RU("mos_ru");

    companion object {
        /**
         * The plate of this skin (case is ignored), or null for an unknown or missing skin.
         */
        @JvmStatic
        fun from(skin: String?): PayFromLetterPlate? {
            val key = skin?.lowercase(Locale.ENGLISH) ?: return null
            return values().firstOrNull { it.skin == key }
        }
    }
}
