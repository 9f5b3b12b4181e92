package com.vk.superapp.browser.internal.ui.shortcats

/**
 * A home-screen shortcut request waiting to be made, with where the request came from.
 */
data class ShortcutPendingData(val source: ShortcutSource) {

    enum class ShortcutSource { BRIDGE, MENU }
}
