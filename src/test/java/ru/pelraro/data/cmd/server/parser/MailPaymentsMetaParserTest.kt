/*
 * Tests MailPaymentsMetaParser.parse on JSON objects: a full invoice, an unknown type and a
 * missing required field that both yield null, and a bill with no optional parts that falls back
 * to defaults.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.logic.content.MailPaymentsMeta

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MailPaymentsMetaParserTest {

    /**
     * The extra text is spliced in after payment_url, before the closing brace, so it must start
     * with a comma.
     */
    private fun json(type: String, extra: String = "") = JSONObject(
        """{"@type":"$type","skin":"s","show":true,"merchant_id":"m","payment_url":"https://pay"$extra}"""
    )

    @Test
    fun parsesBillWithPhotosAndReceiptData() {
        // The number 5 in photos comes out as the string 5; in receipt_data the empty field and
        // the non-object entry are skipped, and the repeated k keeps its first place but takes its
        // later value 3.
        val meta = MailPaymentsMetaParser.parse(json("Invoice",
            ""","status":"SUCCESS","amount":"10","photos":["a",5],
            "receipt_data":[{"field":"k","value":"1"},{"field":"","value":"x"},"bad",{"field":"j","value":"2"},{"field":"k","value":"3"}]"""))!!
        assertEquals(MailPaymentsMeta.Type.INVOICE, meta.type)
        assertEquals(MailPaymentsMeta.Status.SUCCESS, meta.status)
        assertEquals("10", meta.amount)
        assertEquals(listOf("a", "5"), meta.photos)
        assertEquals(listOf("k" to "3", "j" to "2"), meta.receiptData.entries.map { it.key to it.value })
    }

    @Test
    fun unknownTypeOrMissingRequiredFieldGivesNull() {
        assertNull(MailPaymentsMetaParser.parse(json("Refund")))
        assertNull(MailPaymentsMetaParser.parse(JSONObject("""{"@type":"Order","skin":"s","show":true}""")))
    }

    @Test
    fun absentOptionalPartsGiveDefaults() {
        val meta = MailPaymentsMetaParser.parse(json("MailRuBill"))!!
        assertEquals(MailPaymentsMeta.Status.DEFAULT, meta.status)
        assertEquals(emptyList<String>(), meta.photos)
        assertEquals(emptyMap<String, Any>(), meta.receiptData)
    }
}
