/*
 * Resolves a shortcut icon from a named source and exposes its manager, analytics, scope and
 * logger internally to CreateShortcutLambda, which drives the flow. The image loader and drawable
 * provider are optional. Without them, their sources resolve to null.
 */
package ru.pelraro.kit.shortcut.deeplink

import android.content.Context
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineScope
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.kit.shortcut.DrawableProvider
import ru.pelraro.kit.shortcut.PortalShortcutManager
import ru.pelraro.kit.shortcut.ShortcutAnalytics
import ru.pelraro.remotelayout.utils.ImageLoader
import ru.pelraro.util.log.Logger

class ShortcutDeeplinkHandler(
    private val context: Context,
    internal val portalShortcutManager: PortalShortcutManager,
    internal val shortcutAnalytics: ShortcutAnalytics,
    private val imageLoader: ImageLoader?,
    private val drawableProvider: DrawableProvider?,
    internal val scope: CoroutineScope,
    internal val logger: Logger
) {

    /**
     * The height is in pixels from density. At density 2.0 it is 216 px on API 26+ and 96 px
     * before. A missing loader or a non-Drawable result gives null.
     */
    private suspend fun loadBundleIcon(icon: String): Drawable? {
        // Adaptive icons use a 108dp canvas, legacy icons 48dp
        val size = if (SdkUtils.isAtLeastApi26()) {
            (108 * context.resources.displayMetrics.density).toInt()
        } else {
            (48 * context.resources.displayMetrics.density).toInt()
        }
        return imageLoader?.loadImageWithHeight(context, icon, color = null, width = null, height = size) as? Drawable
    }

    /**
     * Only "drawable" and "offlineBundle" are recognised. Any other source returns null.
     */
    internal suspend fun resolveIcon(iconSource: String, icon: String): Drawable? {
        return when (iconSource) {
            "drawable" -> drawableProvider?.loadDrawable(context, icon)
            "offlineBundle" -> loadBundleIcon(icon)
            else -> null
        }
    }

    companion object

}
