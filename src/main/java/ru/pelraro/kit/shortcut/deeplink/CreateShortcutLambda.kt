/*
 * Holds every field of one shortcut request as a no-argument function. Calling it returns at once
 * after launching a coroutine in the handler's scope. The coroutine resolves the icon, builds the
 * ShortcutInfo through the handler's PortalShortcutManager and pushes it with the stored type. Any
 * failure is logged and ends the coroutine without a shortcut.
 */
package ru.pelraro.kit.shortcut.deeplink

import kotlinx.coroutines.launch
import ru.pelraro.kit.shortcut.PortalShortcutManager

internal class CreateShortcutLambda(
    private val handler: ShortcutDeeplinkHandler,
    private val iconSource: String,
    private val icon: String,
    private val analyticsType: String,
    private val type: PortalShortcutManager.ShortcutType,
    private val id: String,
    private val shortLabel: String,
    private val longLabel: String,
    private val deeplink: String
) : () -> Unit {

    override fun invoke() {
        handler.scope.launch {
            val loadedIcon = handler.resolveIcon(iconSource, icon)
            // An unknown source, a missing provider or a failed load all arrive here as null. They
            // are logged and reported with the source and name, and the request stops.
            if (loadedIcon == null) {
                handler.logger.error("Error get icon. Icon source: $iconSource, icon: $icon")
                handler.shortcutAnalytics.reportIconNotFound(analyticsType, type, iconSource, icon)
                return@launch
            }
            val shortcutInfo = handler.portalShortcutManager.buildShortcutInfo(
                id = id,
                analyticsType = analyticsType,
                shortLabel = shortLabel,
                longLabel = longLabel,
                deeplink = deeplink,
                icon = loadedIcon
            )
            if (shortcutInfo == null) {
                handler.logger.error("Error create shortcut info")
                return@launch
            }
            // The analytics type goes both into the intent extras and into the push reports.
            handler.portalShortcutManager.push(shortcutInfo, type, analyticsType)
        }
    }

}
