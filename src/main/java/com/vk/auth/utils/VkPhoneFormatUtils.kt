package com.vk.auth.utils

import android.content.Context
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.vk.auth.enterphone.choosecountry.Country

/** Phone numbers as the sign-in screens show them. */
object VkPhoneFormatUtils {

    /**
     * DEFAULT reads a number without "+" as one of the device's region; RUSSIAN_SPECIFIC reads
     * 10-digit numbers and 11-digit ones starting with 7 or 8 as Russian numbers.
     */
    enum class PhoneFormatterMode { DEFAULT, RUSSIAN_SPECIFIC }

    private const val BULLET = '\u2022'
    private const val RU_REGION = "RU"

    /** The number in international form ("+7 912 345-67-89"); unchanged when it is not a number. */
    fun formatPhone(context: Context, phone: String, mode: PhoneFormatterMode = PhoneFormatterMode.DEFAULT): String {
        val util = PhoneNumberUtil.getInstance()
        val digits = phone.filter { it.isDigit() }
        val region = when {
            phone.trim().startsWith("+") -> null
            mode == PhoneFormatterMode.RUSSIAN_SPECIFIC && isRussianLocal(digits) -> RU_REGION
            else -> context.resources.configuration.locales[0].country.ifEmpty { RU_REGION }
        }
        val toParse = if (region == RU_REGION && digits.length == 11) "+7" + digits.substring(1) else phone
        return try {
            util.format(util.parse(toParse, region ?: RU_REGION), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } catch (e: NumberParseException) {
            phone
        }
    }

    /** A masked number ("+7 *** ***-**-89") with its stars shown as bullets. */
    fun replacePhoneAsterisks(mask: String?): String? = mask?.replace('*', BULLET)

    fun replacePhoneAsterisksWithBullets(mask: String?): String? = replacePhoneAsterisks(mask)

    /**
     * Splits a full number into the country whose code it starts with (the longest code that
     * matches) and the rest; no country and the digits as they are when none matches.
     */
    fun extractPhone(countries: List<Country>, phone: String): Pair<Country?, String> {
        val digits = phone.filter { it.isDigit() }
        val country = countries
            .filter { it.code.isNotEmpty() && digits.startsWith(it.code) }
            .maxByOrNull { it.code.length }
            ?: return null to digits
        return country to digits.substring(country.code.length)
    }

    private fun isRussianLocal(digits: String): Boolean =
        digits.length == 10 || (digits.length == 11 && (digits[0] == '7' || digits[0] == '8'))
}
