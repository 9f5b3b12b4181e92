/*
 * Parses a JSON array of mini widgets with parseList and checks which entries survive and how
 * their fields are read. The type string chooses the class, and entries that cannot be parsed are
 * dropped without failing the list. Missing optional fields fall back to defaults, and a null
 * array gives an empty list.
 */
package com.vk.superapp.ui.widgets.miniwidgets

import com.vk.superapp.api.dto.widgets.actions.WebActionOpenUrl
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Mini widgets of the showcase scroll, parsed from the server's widget payload. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiniWidgetItemTest {

    /**
     * Shared open_url action fragment, spliced into each widget that should parse.
     */
    private val action = """"action":{"type":"open_url","url":"https://x"}"""

    @Test
    fun parsesDefaultAndExchangeWidgetsAndSkipsBrokenEntries() {
        val items = MiniWidgetItem.parseList(JSONArray("""[
            {"type":"mw_steps","uid":"s",$action,"header_icon_align":"bottom","is_enabled":false,
             "title":{"value":"Steps"},"subtitle":{"value":"1000"}},
            {"type":"mw_exchange",$action,"currency_name":"USD","currency_delta_percent":"+1%","currency_default_value":90.5},
            {"type":"mw_exchange",$action,"currency_name":"EUR"},
            {"type":"mw_steps"},
            7
        ]"""))

        // Of five entries only two survive. The EUR exchange without a default value, the bare
        // mw_steps and the number 7 are dropped.
        assertEquals(2, items.size)
        val steps = items[0] as DefaultMiniWidget
        assertEquals(listOf("s", "Steps", "1000"), listOf(steps.uid, steps.title, steps.subtitle))
        assertEquals(MiniWidgetItem.HeaderIconAlign.BOTTOM, steps.headerIconAlign)
        assertEquals(WebActionOpenUrl("https://x"), steps.action)
        assertFalse(steps.isEnabled)
        val exchange = items[1] as ExchangeMiniWidget
        assertEquals("USD", exchange.currencyName)
        assertEquals(90.5, exchange.currencyDefaultValue, 0.0)
        // With no header_icon_align key, the alignment falls back to UNKNOWN.
        assertEquals(MiniWidgetItem.HeaderIconAlign.UNKNOWN, exchange.headerIconAlign)
        assertEquals(emptyList<MiniWidgetItem>(), MiniWidgetItem.parseList(null))
    }
}
