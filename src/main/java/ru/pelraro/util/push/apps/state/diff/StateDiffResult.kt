/*
 * Holds the four groups of applications produced by a state comparison and converts them to and
 * from a JSON string. The JSON uses one fixed key per group, each holding an array with one entry
 * per application. fromJson fails if a key is missing, but it logs and skips array elements it
 * cannot parse. Parsed groups come back as lists in array order.
 */
package ru.pelraro.util.push.apps.state.diff

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.apps.PusherApplication

internal data class StateDiffResult(
    val needEnableNotifications: Collection<PusherApplication>,
    val needDisableNotifications: Collection<PusherApplication>,
    val tagsChanged: Collection<PusherApplication>,
    val noChanges: Collection<PusherApplication>,
) {

    /**
     * noChanges is left out, so a result whose only entries are unchanged apps reports false.
     */
    fun hasAnyChanges(): Boolean {
        return needEnableNotifications.isNotEmpty() ||
                needDisableNotifications.isNotEmpty() ||
                tagsChanged.isNotEmpty()
    }

    /**
     * Each group is always written, even when empty, which fromJson relies on because it requires
     * all four keys.
     */
    fun toJson(): String {
        return JSONObject().apply {
            put(JSON_KEY_NEED_ENABLE, needEnableNotifications.toJsonArray())
            put(JSON_KEY_NEED_DISABLE, needDisableNotifications.toJsonArray())
            put(JSON_KEY_TAGS_CHANGED, tagsChanged.toJsonArray())
            put(JSON_KEY_NO_CHANGES, noChanges.toJsonArray())
        }.toString()
    }

    @Throws(JSONException::class)
    private fun Collection<PusherApplication>.toJsonArray(): JSONArray {
        return JSONArray().apply {
            // Each application serializes itself through its own toJson, and the results are
            // appended in iteration order.
            this@toJsonArray.forEach { app ->
                put(app.toJson())
            }
        }
    }

    internal companion object {

        private val LOG = Log.getLog("StateDiffResult")

        private const val JSON_KEY_NEED_ENABLE = "need_enable_notifications"
        private const val JSON_KEY_NEED_DISABLE = "need_disable_notifications"
        private const val JSON_KEY_TAGS_CHANGED = "tags_changed"
        private const val JSON_KEY_NO_CHANGES = "no_changes"

        @Throws(JSONException::class)
        fun fromJson(json: String): StateDiffResult {
            val parsedJson = JSONObject(json)
            // getJSONArray throws JSONException when the key is absent or not an array, so a
            // document missing any group is rejected as a whole.
            val jsonArrayNeedEnable = parsedJson.getJSONArray(JSON_KEY_NEED_ENABLE)
            val jsonArrayNeedDisable = parsedJson.getJSONArray(JSON_KEY_NEED_DISABLE)
            val jsonArrayTagsChanged = parsedJson.getJSONArray(JSON_KEY_TAGS_CHANGED)
            val jsonArrayNoChanges = parsedJson.getJSONArray(JSON_KEY_NO_CHANGES)
            return StateDiffResult(
                needEnableNotifications = parseCollection(jsonArrayNeedEnable),
                needDisableNotifications = parseCollection(jsonArrayNeedDisable),
                tagsChanged = parseCollection(jsonArrayTagsChanged),
                noChanges = parseCollection(jsonArrayNoChanges)
            )
        }

        @Throws(JSONException::class)
        private fun parseCollection(jsonArray: JSONArray): Collection<PusherApplication> {
            val list = mutableListOf<PusherApplication>()
            for (i in 0 until jsonArray.length()) {
                // Each element is read as a string and passed to PusherApplication.fromJson.
                // Unlike a missing key, a bad element only drops that element, so the list can be
                // shorter than the array.
                val json: String = jsonArray.getString(i)
                try {
                    val app = PusherApplication.fromJson(json)
                    list += app
                } catch (ex: JSONException) {
                    LOG.w("Can't parse element: $json")
                }
            }
            return list
        }
    }
}
