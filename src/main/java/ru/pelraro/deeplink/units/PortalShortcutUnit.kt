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
        val deeplink = PortalShortcutManager.getShortcutId(intent)
        // Click analytics are sent only for a non-blank shortcut id. The id itself is the returned
        // deeplink.
        return if (!deeplink.isNullOrBlank()) {
            ShortcutAnalyticsHelper.sendClickShortcutAnalytics(context, intent, mailAppAnalytics)
            Uri.parse(deeplink)
        } else {
            null
        }
    }
}
