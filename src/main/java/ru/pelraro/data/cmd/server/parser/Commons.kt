/*
 * Helpers that turn server JSON into strings and filter mail meta arrays. Address lists become
 * comma-separated "name" <email> entries, with each name HTML-escaped and then quote-escaped when
 * it is non-empty. Meta arrays are filtered by their "@type" field. filterPaymentsMetaToString
 * keeps only the items whose type matches a MailPaymentsMeta.Type JSON value.
 */
package ru.pelraro.data.cmd.server.parser

import android.text.TextUtils
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.utils.JsonUtils
import ru.pelraro.utils.StringEscapeUtils

object Commons {

    @JvmStatic
    fun filterPaymentsMetaToString(mailMetas: List<String>?): String {
        // A null list counts as empty, which yields "[]"; a string that is not valid JSON throws
        // JSONException.
        val metas = mailMetas?.map { JSONObject(it) } ?: emptyList()
        val metaJsonArray = JSONArray(metas)
        val typesVariantValues = MailPaymentsMeta.Type.values()
        val availableTypes = typesVariantValues.map { it.toJsonValue() }
        val paymentsMetaJsonArray = filterMetaByTypes(metaJsonArray, availableTypes)
        return paymentsMetaJsonArray.toString()
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun convertAddressesToString(addresses: JSONArray): String {
        val sb = StringBuilder()
        val ids = addresses.length()
        for (i in 0 until ids) {
            // A missing name gives empty quotes and a missing email throws. For example, entries
            // {name "A", email "a@x"} and {email "b@x"} give "A" <a@x>,"" <b@x>.
            val idChild = addresses[i] as JSONObject
            sb.append('"')
            sb.append(escapeAddressName(idChild.optString("name")))
            sb.append("\" <").append(idChild.getString("email")).append(">")
            // The comma goes only between entries, so there is no trailing separator.
            if (i < ids - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    private fun escapeAddressName(address: String): String {
        var escaped = StringEscapeUtils.escapeHtml(address)
        escaped = escapeQuotesIfPresent(escaped)
        return escaped
    }

    private fun escapeQuotesIfPresent(str: String): String {
        var escaped = str
        // Empty strings skip the quote-escaping step.
        if (!TextUtils.isEmpty(escaped)) {
            escaped = StringEscapeUtils.escapeDoubleQuotes(escaped)
        }
        return escaped
    }

    fun formatAddresses(addresses: List<Pair<String, String>>): String {
        val sb = StringBuilder()
        addresses.forEachIndexed { index: Int, nameAddressPair: Pair<String, String> ->
            sb.append('"')
            sb.append(escapeAddressName(nameAddressPair.first))
            sb.append("\" <").append(nameAddressPair.second).append(">")
            if (index < addresses.size - 1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }

    fun filterMetaByTypes(metaArray: JSONArray, allowedTypes: List<String>): JSONArray {
        val filteredJsonArray = JSONArray()
        val length = metaArray.length()
        for (i in 0 until length) {
            // An item that cannot be read as an object falls back to null, and its type falls back
            // to the empty string, so it is kept only if allowedTypes contains the empty string.
            val metaItem = JsonUtils.getJsonObjectFromJsonArray(metaArray, i, null)
            val type = JsonUtils.getStringFromJsonObject(metaItem, "@type", "")
            if (allowedTypes.contains(type)) {
                filteredJsonArray.put(metaItem)
            }
        }
        return filteredJsonArray
    }

    fun findGoToActionMeta(metaArray: JSONArray): JSONObject? {
        val length = metaArray.length()
        for (i in 0 until length) {
            val metaItem = JsonUtils.getJsonObjectFromJsonArray(metaArray, i, null)

            // Returns the raw meta object of the first item the parser accepts, not the parsed
            // result; returns null when no item matches.
            val gotoActionMeta = MailGoToActionMetaParser.parse(metaItem)
            if (gotoActionMeta != null) {
                return metaItem
            }
        }
        return null
    }
}
