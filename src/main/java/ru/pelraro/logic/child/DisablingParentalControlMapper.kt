/*
 * Converts DisablingParentalMode to and from its storage string.
 */
package ru.pelraro.logic.child

object DisablingParentalControlMapper {
    @JvmStatic
    fun parseMode(from: String): DisablingParentalMode {
        // Any string other than the two known ones, including "null", gives NULL. This lets
        // toStorageString output round-trip for every mode.
        return when (from) {
            "by_age" -> DisablingParentalMode.BY_AGE
            "by_parent" -> DisablingParentalMode.BY_PARENT
            else -> DisablingParentalMode.NULL
        }
    }

    @JvmStatic
    fun toStorageString(mode: DisablingParentalMode): String {
        return when (mode) {
            DisablingParentalMode.BY_AGE -> "by_age"
            DisablingParentalMode.BY_PARENT -> "by_parent"
            DisablingParentalMode.NULL -> "null"
        }
    }
}
