/*
 * Maps a parental-mode string from the server to ParentalMode, ignoring case; null and unknown
 * values become OFF.
 */
package ru.pelraro.data.cmd.server

import java.util.Locale

import ru.pelraro.logic.child.ParentalMode

object ParentalModeNetworkMapper {
    @JvmStatic
    fun parseParentalMode(from: String?): ParentalMode {
        // Locale.ENGLISH keeps the lowercasing stable under locales such as Turkish, where "CHILD"
        // would not become "child".
        return when(from?.lowercase(Locale.ENGLISH)) {
            "parent" -> ParentalMode.PARENT
            "child" -> ParentalMode.CHILD
            else -> ParentalMode.OFF
        }
    }
}
