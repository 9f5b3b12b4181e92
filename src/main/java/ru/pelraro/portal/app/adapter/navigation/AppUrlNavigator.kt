package ru.pelraro.portal.app.adapter.navigation

/**
 * Opens an url inside the portal: the app that owns it, or the web otherwise.
 */
interface AppUrlNavigator {
    fun openUrl(url: String)
}
