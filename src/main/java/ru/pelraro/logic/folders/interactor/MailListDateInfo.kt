/*
 * Holds three date-related text values for click analytics. Every field defaults to an empty
 * string.
 */
package ru.pelraro.logic.folders.interactor

data class MailListDateInfo(
        val departureDate: String = "",
        val departureDiffDay: String = "",
        val departureDiffLetters: String = ""
)
