/*
 * Builds shortcuts that open this app through a custom intent action and places them on the
 * launcher as dynamic or pinned shortcuts. buildShortcutInfo packs the deeplink, app id and
 * analytics type into the launch intent. The companion getters read these values back from a
 * received intent. push is then given the built info and a ShortcutType, and routes it to
 * pushDynamic or pushPinned. Each path updates a shortcut whose id already exists and adds one
 * otherwise, and reports which case happened to ShortcutAnalytics. Rejected requests are only
 * logged.
 */
package ru.pelraro.kit.shortcut

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.Drawable
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.util.log.Logger

class PortalShortcutManager(private val context: Context, private val appUniqueId: String, private val analytics: ShortcutAnalytics, private val logger: Logger) {

    /**
     * Selects the push path, and its name is sent as the shortcutType analytics value.
     */
    enum class ShortcutType {
        PINNED,
        DYNAMIC
    }

    /**
     * On API 26+ the drawable becomes the foreground over ic_shortcut_bg and is rasterised as an
     * adaptive bitmap; older versions get a plain bitmap. A missing background gives null, which
     * is passed straight to setIcon.
     */
    private fun toIcon(drawable: Drawable): IconCompat? {
        return if (SdkUtils.isAtLeastApi26()) {
            val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.ic_shortcut_bg) ?: return null
            val wrappedBitmap = AdaptiveIconDrawable(backgroundDrawable, drawable).toBitmap()
            IconCompat.createWithAdaptiveBitmap(wrappedBitmap)
        } else {
            IconCompat.createWithBitmap(drawable.toBitmap())
        }
    }

    private fun pushDynamic(shortcutInfo: ShortcutInfoCompat, analyticsType: String) {
        if (!SdkUtils.isAtLeastApi25()) {
            logger.error("Error push shortcut, OS version < 7.1")
            return
        }
        // The count limit is checked before the id lookup, so with a limit of 4 and 4 dynamic
        // shortcuts, even an update of one of those ids is refused.
        val maxCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(context)
        val dynamicShortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_DYNAMIC)
        if (dynamicShortcuts.size >= maxCount) {
            logger.error("Error push dynamic shortcut, max count is exceeded")
            return
        }
        val shortcutExists = dynamicShortcuts.any { it.id == shortcutInfo.id }
        if (shortcutExists) {
            ShortcutManagerCompat.updateShortcuts(context, listOf(shortcutInfo))
            analytics.reportAlreadyExists(analyticsType, ShortcutType.DYNAMIC)
        } else {
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
            analytics.reportRequestPush(analyticsType, ShortcutType.DYNAMIC)
        }
    }

    /**
     * requestPinShortcut gets no callback intent, so the launcher's accept or decline never comes
     * back here. The reported RequestPushShortcut means asked for, not pinned.
     */
    private fun pushPinned(shortcutInfo: ShortcutInfoCompat, analyticsType: String) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            logger.error("Error push pinned shortcut, pin shortcut is not supported")
            return
        }
        val pinnedShortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        val shortcutExists = pinnedShortcuts.any { it.id == shortcutInfo.id }
        if (shortcutExists) {
            // Tells the user the label is already pinned, then refreshes the existing pin with the
            // new info.
            Toast.makeText(context, context.getString(R.string.shortcut_is_already, shortcutInfo.shortLabel), Toast.LENGTH_SHORT).show()
            ShortcutManagerCompat.updateShortcuts(context, listOf(shortcutInfo))
            analytics.reportAlreadyExists(analyticsType, ShortcutType.PINNED)
        } else {
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, null)
            analytics.reportRequestPush(analyticsType, ShortcutType.PINNED)
        }
    }

    fun buildShortcutInfo(
        id: String,
        analyticsType: String,
        shortLabel: String,
        longLabel: String,
        deeplink: String,
        icon: Drawable
    ): ShortcutInfoCompat {
        // setPackage limits delivery to this app's components that handle the action. NEW_TASK
        // with CLEAR_TASK starts the target in a fresh task that replaces any existing one.
        val shortcutOpenIntent = Intent("ru.pelraro.open_portal_shortcut_deeplink")
            .setPackage(context.packageName)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .putExtra("deeplink", deeplink)
            .putExtra(EXTRA_APP_UNIQUE_ID, appUniqueId)
            .putExtra(EXTRA_SHORTCUT_ANALYTICS_TYPE, analyticsType)

        // The icon is converted here, so each call rasterises the drawable again.
        return ShortcutInfoCompat.Builder(context, id)
            .setShortLabel(shortLabel)
            .setLongLabel(longLabel)
            .setIcon(toIcon(icon))
            .setIntent(shortcutOpenIntent)
            .build()
    }

    /**
     * Returns nothing, so callers cannot tell if the shortcut was pushed, updated or refused.
     */
    fun push(shortcut: ShortcutInfoCompat, type: ShortcutType, analyticsType: String) {
        when (type) {
            ShortcutType.DYNAMIC -> pushDynamic(shortcut, analyticsType)
            ShortcutType.PINNED -> pushPinned(shortcut, analyticsType)
        }
    }

    companion object {

        // Intent extras
        private const val EXTRA_DEEPLINK = "deeplink"
        /**
         * These keys must match those written in buildShortcutInfo, or the getters below read
         * null.
         */
        private const val EXTRA_APP_UNIQUE_ID = "appUniqueId"
        private const val EXTRA_SHORTCUT_ANALYTICS_TYPE = "shortcutAnalyticsType"

        /**
         * Each getter returns null when the intent lacks the extra, for example one not built by
         * buildShortcutInfo.
         */
        fun getDeeplink(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_DEEPLINK)
        }

        fun getAppUniqueId(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_APP_UNIQUE_ID)
        }

        fun getAnalyticsType(intent: Intent): String? {
            return intent.getStringExtra(EXTRA_SHORTCUT_ANALYTICS_TYPE)
        }

    }

}
