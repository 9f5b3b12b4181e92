/*
 * Turns radar events into JSON arrays and cuts them into string batches whose URL-encoded UTF-8
 * size stays within 61440 bytes. splitEvents builds each event with buildEventJson, appends it,
 * then measures the whole array with encodedSize after every append.
 */
package ru.pelraro.util.analytics.logger.radar

import org.json.JSONArray
import org.json.JSONObject
import ru.pelraro.util.log.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset

object RadarSplitter {

    private val log = Log.getLog("RadarSplitter")

    /**
     * The event's params are serialized into a separate JSON string under "dwh". The account and
     * platform fields are added only when migrateToPostEnabled is set. If a put throws, the error
     * is logged and the partly filled object is still returned.
     */
    private fun buildEventJson(event: RadarEvent, migrateToPostEnabled: Boolean): JSONObject =
        JSONObject().apply {
            try {
                put("t", event.name)
                put("v", "1")
                if (migrateToPostEnabled) {
                    put("email", event.account)
                    put("p", "androidmail")
                }
                val eventAsJson = JSONObject()
                event.params.forEach { (key, value) ->
                    eventAsJson.put(key, value)
                }
                put("dwh", eventAsJson.toString())
            } catch (e: Exception) {
                log.e("Radar splitting failed!", e)
            }
        }

    private fun JSONArray.encodedSize(): Int {
        return try {
            val encoded = URLEncoder.encode(this.toString(), "UTF-8")
            encoded.toByteArray(charset = Charset.forName("UTF-8")).size
        } catch (e: UnsupportedEncodingException) {
            log.e("Encoding failed", e)
            // A zero size means this batch never splits.
            0
        }
    }

    @JvmStatic
    fun splitEvents(events: Collection<RadarEvent>, migrateToPostEnabled: Boolean): List<String> {
        if (events.isEmpty()) {
            return emptyList()
        }

        var array = JSONArray()
        val batches = mutableListOf<String>()

        for (event in events) {
            val json = buildEventJson(event, migrateToPostEnabled)
            array.put(json)
            // Once the URL-encoded batch grows too large, move the last event into a new batch
            if (array.encodedSize() > 61440) {
                array.remove(array.length() - 1)
                // An event too large on its own empties the array here, so nothing is added, and
                // it later ends up alone in its own batch.
                if (array.length() > 0) batches.add(array.toString())
                array = JSONArray()
                array.put(json)
            }
        }

        if (array.length() > 0) {
            batches.add(array.toString())
        }

        return batches
    }
}
