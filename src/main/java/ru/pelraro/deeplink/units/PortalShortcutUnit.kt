package ru.pelraro.deeplink.units

import android.content.Context
import android.content.Intent
import android.net.Uri

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.deeplink.DeeplinkExtractor
import ru.pelraro.kit.shortcut.PortalShortcutManager
import ru.pelraro.util.analytics.ShortcutAnalyticsHelper

/**
 * Отправка аналитики по шорткатам
 */
class PortalShortcutUnit(
    private val context: Context,
    private val mailAppAnalytics: MailAppAnalytics
) : DeeplinkExtractor.ExtractorUnit {

    override fun extractUri(intent: Intent): Uri? {
        val deeplink = PortalShortcutManager.getDeeplink(intent)
        // Click analytics are sent only for a non-blank shortcut deeplink, which is then returned.
        return if (!deeplink.isNullOrBlank()) {
            ShortcutAnalyticsHelper.sendClickShortcutAnalytics(context, intent, mailAppAnalytics)
            Uri.parse(deeplink)
        } else {
            null
        }
    }
}
