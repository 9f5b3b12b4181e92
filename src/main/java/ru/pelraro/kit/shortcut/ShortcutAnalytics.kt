/*
 * Sends the shortcut events to Analytics. Each event carries a string map of the analytics type
 * and the ShortcutType name; the icon event also carries the icon source and name.
 */
package ru.pelraro.kit.shortcut

import ru.pelraro.kit.analytics.Analytics

class ShortcutAnalytics(private val analytics: Analytics) {

    /**
     * Sent when resolveIcon gives null, so no shortcut was built.
     */
    fun reportIconNotFound(analyticsType: String, shortcutType: PortalShortcutManager.ShortcutType, iconSource: String, icon: String) {
        analytics.send("NotFoundShortcutIcon", hashMapOf(
            "analyticsType" to analyticsType,
            "shortcutType" to shortcutType.name,
            "iconSource" to iconSource,
            "icon" to icon
        ))
    }

    /**
     * Sent after a dynamic push or pin request for a new id.
     */
    fun reportRequestPush(analyticsType: String, shortcutType: PortalShortcutManager.ShortcutType) {
        analytics.send("RequestPushShortcut", hashMapOf(
            "analyticsType" to analyticsType,
            "shortcutType" to shortcutType.name
        ))
    }

    /**
     * Sent when the id already existed and was updated.
     */
    fun reportAlreadyExists(analyticsType: String, shortcutType: PortalShortcutManager.ShortcutType) {
        analytics.send("ShortcutWasAlready", hashMapOf(
            "analyticsType" to analyticsType,
            "shortcutType" to shortcutType.name
        ))
    }

}
