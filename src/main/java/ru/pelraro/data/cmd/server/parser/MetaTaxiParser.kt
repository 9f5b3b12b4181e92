/*
 * Reads and writes taxi booking meta: a JSON object whose reservationFor holds startDate and a
 * location.address with streetAddress and addressLocality. parse pulls those three strings into a
 * MetaTaxi and returns null if any of them is missing. toJson rebuilds the same nesting from a
 * MetaTaxi. normalize chains the two, so raw text is cut down to just those keys.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MetaTaxi

@Suppress("SpellCheckingInspection")
class MetaTaxiParser : JSONParser<MetaTaxi>() {
    override fun parse(jsonObject: JSONObject): MetaTaxi? {
        return try {
            val reservationFor = jsonObject.getJSONObject("reservationFor")
            val startDate = reservationFor.getString("startDate")
            val location = reservationFor.getJSONObject("location")
            val address = location.getJSONObject("address")
            val streetAddress = address.getString("streetAddress")
            val addressLocality = address.getString("addressLocality")
            MetaTaxi(streetAddress, addressLocality, startDate)
        } catch (ignored: JSONException) {
            null
        }
    }

    /**
     * Writes the same key path that parse reads, so parse accepts its output.
     */
    fun toJson(metaTaxi: MetaTaxi): String {
        val adress = JSONObject()
        adress.put("streetAddress", metaTaxi.readableAddress)
        adress.put("addressLocality", metaTaxi.locale)
        val location = JSONObject()
        location.put("address", adress)
        val reservationFor = JSONObject()
        reservationFor.put("startDate", metaTaxi.dateStr)
        reservationFor.put("location", location)
        val meta = JSONObject()
        meta.put("reservationFor", reservationFor)
        return meta.toString()
    }

    companion object {
        fun parseTaxi(json: String?): MetaTaxi? {
            // Null or empty text returns null without parsing. Text that is not a JSON object
            // makes the JSONObject constructor throw before parse runs.
            return if (json != null && json.isNotEmpty()) {
                MetaTaxiParser().parse(JSONObject(json))
            } else null
        }

        @JvmStatic
        fun normalize(rawJson: String): String {
            // Input that does not parse as taxi meta yields an empty string instead of a
            // re-serialized object.
            val metaTaxiMeta = parseTaxi(rawJson)
            return if (metaTaxiMeta != null) {
                MetaTaxiParser().toJson(metaTaxiMeta)
            } else {
                ""
            }
        }
    }
}
