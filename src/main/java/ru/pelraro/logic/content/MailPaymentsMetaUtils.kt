/*
 * Reads and checks payment metadata held as JSON. It parses the first array entry, keeps only
 * entries with known "@type" values, finds the n-th entry of a type, and vets status updates.
 * isUpdateAllowed hands off to isStatusTransitionAllowed, which hands off to isTransitionAllowed.
 * A missing status field, or a JSONException at either level, counts as allowed, so only a source
 * whose status reads as SUCCESS moving to anything else is refused.
 */
package ru.pelraro.logic.content

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.util.log.Log

object MailPaymentsMetaUtils {

    private val log = Log.getLog(this::class.java.simpleName)

    @JvmStatic
    @Throws(JSONException::class)
    fun parseFirstMeta(paymentMetaJsonArray: String?): MailPaymentsMeta? {
        // Null, empty or whitespace-only input gives null without parsing; non-blank malformed
        // text throws JSONException from the JSONArray constructor.
        if (paymentMetaJsonArray == null || paymentMetaJsonArray.isBlank()) {
            return null
        }

        val metaArray = JSONArray(paymentMetaJsonArray)
        // Only index 0 is parsed and later entries are ignored; "[]" gives null.
        return if (metaArray.length() > 0) {
            MailPaymentsMetaParser.parse(metaArray.getJSONObject(0))
        } else {
            null
        }
    }

    @JvmStatic
    fun isUpdateAllowed(sourceMeta: JSONObject, updatedFields: JSONObject): Boolean {
        try {
            if (updatedFields.has("status")) {
                val to = MailPaymentsMeta.Status.fromJsonValue(updatedFields.getString(
                        "status"))
                return isStatusTransitionAllowed(sourceMeta, to)
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
        }
        return true
    }

    @JvmStatic
    fun isStatusTransitionAllowed(sourceMeta: JSONObject, newStatus: MailPaymentsMeta.Status): Boolean {
        try {
            if (sourceMeta.has("status")) {
                val from = MailPaymentsMeta.Status.fromJsonValue(sourceMeta.getString("status"))
                return isTransitionAllowed(from, newStatus)
            }
        } catch (e: JSONException) {
            log.e("Error has occurred!", e)
        }
        return true
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun filterKnownTypes(metaArray: JSONArray): JSONArray {
        val result = JSONArray()
        for (i in 0 until metaArray.length()) {
            val meta = metaArray.getJSONObject(i)
            // Entries whose "@type" fromJsonValue does not map are dropped, and the kept ones keep
            // their order; a non-object element makes getJSONObject throw.
            if (MailPaymentsMeta.Type.fromJsonValue(meta.optString("@type")) != null) {
                result.put(meta)
            }
        }
        return result
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun indexOfTypedMeta(type: MailPaymentsMeta.Type, idx: Int, array: JSONArray): Int {
        val typeString = type.toJsonValue()
        var i = 0
        var typeCounter = 0
        while (i < array.length()) {
            // idx counts only matches of this type, from zero: for types [A, B, A], type A with
            // idx 1 gives array index 2, and idx 2 gives -1.
            if (typeString.equals(array.getJSONObject(i).optString("@type", ""))) {
                if (typeCounter == idx) {
                    return i
                }
                typeCounter++
            }
            i++
        }
        return -1
    }

    // a payment that has succeeded may not move to another status
    private fun isTransitionAllowed(from: MailPaymentsMeta.Status?, to: MailPaymentsMeta.Status?): Boolean {
        // A null from is always allowed; from SUCCESS to null is refused because null differs from
        // SUCCESS.
        var isAllowed = true
        if (MailPaymentsMeta.Status.SUCCESS == from && MailPaymentsMeta.Status.SUCCESS != to) {
            isAllowed = false
        }
        return isAllowed
    }
}
