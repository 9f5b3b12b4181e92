package ru.pelraro.logic.universallink

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.calendar.api.config.CalendarConfig
import ru.pelraro.kit.routing.UniversalLinkRoutingConfig

/** Calendar: a calendar universal link opens the calendar web page in the portal web view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarUniversalLinkHandlerTest {

    private val handler = CalendarUniversalLinkHandler(
        "calendar.example.org",
        CalendarConfig(universalLinkRoutingConfig = UniversalLinkRoutingConfig.WEB_VIEW_COMPONENT)
    )

    @Test
    fun calendarLinkOfHostOrSubdomainRoutesToWebViewOthersAreLeft() {
        // The subdomain and the mixed-case "Calendar" show that host matching accepts subdomains
        // and ignores case. The query string and path stay inside the link passed on.
        val link = "https://m.Calendar.example.org/event/42?date=2026-12-15"
        val routed = handler.toPortalUri(Uri.parse(link))!!

        assertEquals("portal", routed.scheme)
        assertEquals("WebView", routed.authority)
        // The `url` parameter equals the input string exactly, so no normalisation (including of
        // the upper-case letter) is applied to the link that is passed on.
        assertEquals(link, routed.getQueryParameter("url"))
        assertEquals("PortalApp", routed.getQueryParameter("appId"))

        // This host ends with the configured name's text but not at a dot boundary, so it is not
        // treated as a subdomain.
        assertNull(handler.toPortalUri(Uri.parse("https://evilcalendar.example.org/event/42")))
        // The configured name appears only in the path, and matching looks at the host alone.
        assertNull(handler.toPortalUri(Uri.parse("https://example.org/calendar.example.org")))
    }
}
