/*
 * Turns a server JSON object that describes a payment into a MailPaymentsMeta, or null when that
 * fails. parse wraps buildMeta, which reads a few required keys with throwing getters and the rest
 * with optional getters. buildMeta hands the photos array and the receipt_data array to two
 * helpers. Any JSONException raised on the way, including one for an unknown @type, reaches parse,
 * which logs the whole input and returns null. The object keeps no state besides its logger.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.util.log.Log

object MailPaymentsMetaParser : JSONParser<MailPaymentsMeta>() {

    private val log = Log.getLog("MailPaymentsMetaParser")

    /**
     * Each element becomes a string through toString, so numbers in the array come out as text; a
     * missing or non-array photos key gives an empty list.
     */
    private fun parsePhotos(jsonObject: JSONObject): List<String> {
        val photoList = ArrayList<String>()
        jsonObject.optJSONArray("photos")?.let {
            for (i in 0 until it.length()) {
                photoList.add(it[i].toString())
            }
        }
        return photoList
    }

    private fun buildMeta(jsonObject: JSONObject): MailPaymentsMeta {
        val typeString = jsonObject.getString("@type")
        // Compares the @type text with the JSON form of each Type value; no match throws
        // JSONException, which parse turns into a null result.
        val type = MailPaymentsMeta.Type.values().firstOrNull { it.toJsonValue() == typeString } ?: throw JSONException("Unknown meta type: $typeString")
        // skin, show, merchant_id and payment_url use throwing getters, so they are required. Keys
        // read with optString(key, null) become null when absent, while status is read without
        // that null fallback.
        return MailPaymentsMeta(
            type = type,
            skin = jsonObject.getString("skin"),
            show = jsonObject.getBoolean("show"),
            status = MailPaymentsMeta.Status.fromJsonValue(jsonObject.optString("status")),
            merchantId = jsonObject.getString("merchant_id"),
            paymentURL = jsonObject.getString("payment_url"),
            detailedURL = jsonObject.optString("detailed_url", null),
            amount = jsonObject.optString("amount", null),
            receiver = jsonObject.optString("receiver", null),
            currency = jsonObject.optString("currency", null),
            description = jsonObject.optString("description", null),
            address = jsonObject.optString("address", null),
            remains = jsonObject.optString("remains", null),
            total = jsonObject.optString("total", null),
            phone = jsonObject.optString("phone", null),
            period = jsonObject.optString("period", null),
            payer = jsonObject.optString("payer", null),
            previewImage = jsonObject.optString("preview_image", null),
            linkReceipt = jsonObject.optString("link_receipt", null),
            linkReceiptPaid = jsonObject.optString("link_receipt_paid", null),
            attachId = jsonObject.optString("attachid", null),
            provider = jsonObject.optString("provider", null),
            providerLogo = jsonObject.optString("provider_logo", null),
            rechargeThreshold = jsonObject.optString("recharge_threshold", null),
            amountWithDiscount = jsonObject.optString("amount_with_discount", null),
            articleKoapDescription = jsonObject.optString("article_koap_description", null),
            violationPlace = jsonObject.optString("violation_place", null),
            ctc = jsonObject.optString("CTC", null),
            dateDeadline = jsonObject.optString("date_deadline", null),
            dateDeadlineDiscount = jsonObject.optString("date_deadline_discount", null),
            doneDate = jsonObject.optString("done_date", null),
            dateViolation = jsonObject.optString("date_violation", null),
            photos = parsePhotos(jsonObject),
            latitude = jsonObject.optString("latitude", null),
            longitude = jsonObject.optString("longitude", null),
            carNumber = jsonObject.optString("car_number", null),
            driverLicense = jsonObject.optString("driver_license", null),
            receiptData = LinkedHashMap<String, Any>(parseReceiptData(jsonObject))
        )
    }

    /**
     * Keeps entries in array order and skips any element that is not an object or has a blank
     * field or value. A repeated field overwrites the earlier value but keeps its first position,
     * so [{a,1},{b,2},{a,3}] gives a=3, b=2.
     */
    private fun parseReceiptData(jsonObject: JSONObject): LinkedHashMap<String, String> {
        jsonObject.optJSONArray("receipt_data")?.let {
            val receiptData = linkedMapOf<String, String>()
            for (i in 0 until it.length()) {
                val item = it.optJSONObject(i)
                val name = item?.optString("field")
                val value = item?.optString("value")
                if (!name.isNullOrBlank() && !value.isNullOrBlank()) {
                    receiptData[name] = value
                }
            }
            return receiptData
        }
        return linkedMapOf()
    }

    /**
     * Only JSONException is caught here.
     */
    override fun parse(jsonObject: JSONObject): MailPaymentsMeta? {
        return try {
            buildMeta(jsonObject)
        } catch (e: JSONException) {
            log.w("Parsing MetaMailRuBill failed: ${e.message} json: $jsonObject")
            null
        }
    }
}
