/*
 * Finds the first object in a letter's plate meta array whose type is "ics" in any letter case and
 * builds an ICSPlate from it; items that are not objects are skipped, and when no item matches,
 * parse returns null.
 */
package ru.pelraro.calendar.parser

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.calendar.data.ICSPlate
import ru.pelraro.utils.StringResolver
import ru.pelraro.util.log.Logger

/**
 * Reads the first ICS plate of a letter's plate meta. A meta without one gives null; a malformed
 * plate is reported through onError and gives null.
 */
internal class ICSPlateParser(
    private val logger: Logger,
    private val resolver: StringResolver,
    private val onError: (String) -> Unit
) : PlateParser<JSONArray, Void, ICSPlate> {

    override fun parse(meta: JSONArray, basePlate: Void?): ICSPlate? {
        for (i in 0 until meta.length()) {
            val item = meta.optJSONObject(i) ?: continue
            if (!item.optString(TYPE_KEY).equals(ICS_TYPE, ignoreCase = true)) continue
            // The first matching item settles the result: if its fields cannot be read, parse
            // logs, calls onError and returns null without trying any later ics item.
            return try {
                parsePlate(item)
            } catch (e: JSONException) {
                logger.error("ICS plate meta is malformed", e)
                onError(ParseError.JSON_EXCEPTION.name)
                null
            }
        }
        return null
    }

    private fun parsePlate(item: JSONObject): ICSPlate {
        // Event fields come from the nested event object, or from the item itself when it has
        // none; attach_id is read from the item in both cases.
        val event = item.optJSONObject(EVENT_KEY) ?: item
        // A missing uid or start throws JSONException, which parse catches; empty text fields
        // become null, end falls back to start and all_day to false, so
        // {"type":"ICS","event":{"uid":"u","start":100}} gives endTime 100 and isAllDay false.
        return ICSPlate(
            uid = event.getString("uid"),
            title = event.optString("title"),
            organizer = event.optString("organizer").ifEmpty { null },
            location = event.optString("location").ifEmpty { null },
            startTime = event.getLong("start"),
            endTime = event.optLong("end", event.getLong("start")),
            isAllDay = event.optBoolean("all_day", false),
            method = event.optString("method").ifEmpty { null },
            attachmentId = item.optString("attach_id").ifEmpty { null }
        )
    }

    companion object {
        private const val TYPE_KEY = "type"
        private const val ICS_TYPE = "ics"
        private const val EVENT_KEY = "event"
    }
}
