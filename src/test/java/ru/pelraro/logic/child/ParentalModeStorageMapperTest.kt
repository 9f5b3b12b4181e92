/*
 * Round-trips every ParentalMode and every DisablingParentalMode value through its mapper's
 * storage string, then checks what null and unknown strings map to.
 */
package ru.pelraro.logic.child

import org.junit.Assert.assertEquals
import org.junit.Test

/** A child account's parental mode and its way out are stored as strings in the account's data. */
class ParentalModeStorageMapperTest {

    @Test
    fun everyModeSurvivesStorageAndUnknownValuesFallBack() {
        for (mode in ParentalMode.values()) {
            assertEquals(mode, ParentalModeStorageMapper.fromString(ParentalModeStorageMapper.toStorageString(mode)))
        }
        for (mode in DisablingParentalMode.values()) {
            assertEquals(mode, DisablingParentalControlMapper.parseMode(DisablingParentalControlMapper.toStorageString(mode)))
        }
        // Null and unknown strings fall back to OFF for the parental mode; an unknown disabling
        // mode falls back to NULL.
        assertEquals(ParentalMode.OFF, ParentalModeStorageMapper.fromString(null))
        assertEquals(ParentalMode.OFF, ParentalModeStorageMapper.fromString("grandparent"))
        assertEquals(DisablingParentalMode.NULL, DisablingParentalControlMapper.parseMode("by_teacher"))
    }
}
