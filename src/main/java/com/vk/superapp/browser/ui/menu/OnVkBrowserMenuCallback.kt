package com.vk.superapp.browser.ui.menu

/**
 * What the browser screen carries out for its options menu: the actions that need the screen
 * itself, and the menu being opened and closed.
 */
interface OnVkBrowserMenuCallback {
    fun onMenuOpened()
    fun onMenuClosed()

    /** Copies the app's [link] to the clipboard. */
    fun onCopyLink(link: String)

    fun onRemoveFromFavorites()

    /** Adds the app to the user's bookmarks when [add], else removes it. */
    fun onToggleFave(add: Boolean)

    /** Shows the app in a picture-in-picture window. */
    fun onPipMode()

    fun onShowDevConsole()
}
