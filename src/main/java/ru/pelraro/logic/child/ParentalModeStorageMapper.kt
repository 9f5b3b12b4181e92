/*
 * Converts ParentalMode to and from its storage string.
 */
package ru.pelraro.logic.child

object ParentalModeStorageMapper {

    @JvmStatic
    fun toStorageString(mode: ParentalMode): String {
        // OFF is stored as "off", not as its empty enum value.
        return when (mode) {
            ParentalMode.PARENT -> "parent"
            ParentalMode.CHILD -> "child"
            else -> "off"
        }
    }

    @JvmStatic fun fromString(value: String?): ParentalMode {
        // Null and unknown strings both fall back to OFF.
        return when (value) {
            "parent" -> ParentalMode.PARENT
            "child" -> ParentalMode.CHILD
            else -> ParentalMode.OFF
        }
    }
}
