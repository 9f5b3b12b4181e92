/*
 * Converts calendar universal links after the base host check; a rejected URI yields null. The
 * routing mode in the calendar configuration decides the result. The link string is either wrapped
 * for the web view component with the fixed argument "PortalApp" or turned into a calendar deep
 * link.
 */
package ru.pelraro.logic.universallink

import android.net.Uri
import ru.pelraro.calendar.api.config.CalendarConfig
import ru.pelraro.calendar.navigation.CalendarDeeplinkCreator
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent

internal class CalendarUniversalLinkHandler(
    override var host: String,
    private val calendarConfig: CalendarConfig,
) : BaseUniversalLinkHandler() {

    override fun toPortalUri(universalUri: Uri): Uri? {
        return super.toPortalUri(universalUri)?.let { uri ->
            val calendarUrl = uri.toString()
            when (calendarConfig.universalLinkRoutingConfig) {
                UniversalLinkRoutingConfig.WEB_VIEW_COMPONENT ->
                    WebViewOnlyComponent.buildUri(calendarUrl, "PortalApp")

                UniversalLinkRoutingConfig.DEEP_LINK ->
                    Uri.parse(CalendarDeeplinkCreator(calendarConfig).createDeeplink(calendarUrl))
            }
        }
    }
}
