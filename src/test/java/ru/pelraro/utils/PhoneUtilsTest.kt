/*
 * Checks phone formatting helpers under the ru-RU default locale, which the @After hook restores
 * afterwards.
 */
package ru.pelraro.utils

import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class PhoneUtilsTest {

    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun normalizeGivesInternationalFormOrTheInputWhenUnreadable() {
        Locale.setDefault(Locale("ru", "RU"))
        // Under ru-RU, a number written with a leading 8 comes out in +7 form, while text with no
        // readable number is returned unchanged.
        assertEquals("+7 912 345-67-89", PhoneUtils.normalizePhone("8 (912) 345 67 89"))
        assertEquals("+44 20 7946 0958", PhoneUtils.normalizePhone("+44-20-7946-0958"))
        assertEquals("call me", PhoneUtils.normalizePhone("call me"))
        assertEquals("7912", PhoneUtils.digitsOnly("+7 912"))
        // Applying addPlusPrefix twice still leaves a single plus.
        assertEquals("+7912", PhoneUtils.addPlusPrefix(PhoneUtils.addPlusPrefix("7912")))
    }
}
