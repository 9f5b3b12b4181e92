package ru.pelraro.calendar.api.navigation

/**
 * Turns a web url of the calendar into a deeplink that the app opens.
 */
interface DeeplinkCreator {
    fun createDeeplink(url: String): String
}
