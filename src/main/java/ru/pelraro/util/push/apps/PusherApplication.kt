/*
 * Holds an application type and its enabled notification tags, and converts them to and from a
 * JSON object with a "type" string and a "tags" string array. Types and tags are turned into
 * strings through PusherApplicationType and TagsConverter.
 */
package ru.pelraro.util.push.apps

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.push.PusherApplicationType
import ru.pelraro.util.push.TagsConverter

data class PusherApplication(val type: PusherApplicationType, val enabledTags: Set<Tag>) {

    companion object {
        private const val JSON_KEY_TYPE = "type"
        private const val JSON_KEY_TAGS = "tags"

        @Throws(JSONException::class)
        fun fromJson(json: String): PusherApplication {
            // Malformed JSON, or a missing "type" or "tags" key, throws JSONException from the
            // org.json calls.
            val jsonObject = JSONObject(json)

            val type = PusherApplicationType.convertFromString(jsonObject.getString(JSON_KEY_TYPE))
                ?: throw JSONException("Can't parse application type")

            val jTags = jsonObject.getJSONArray(JSON_KEY_TAGS)
            val tags = mutableSetOf<Tag>()
            repeat(jTags.length()) {
                val tag = jTags.getString(it)
                // Tags that TagsConverter cannot recognise are dropped without an error, so
                // parsing can give fewer tags than the array holds.
                TagsConverter.convertFromString(tag)?.let { convertedTag -> tags.add(convertedTag) }
            }

            // Repeated tag strings are reduced to one entry by the set.
            return PusherApplication(type, tags)
        }
    }

    @Throws(JSONException::class)
    fun toJson(): String {
        val obj = JSONObject().apply {
            put(JSON_KEY_TYPE, type.convertToString())
            put(JSON_KEY_TAGS, JSONArray().apply {
                enabledTags.forEach {
                    put(TagsConverter.convertToString(it))
                }
            })
        }

        return obj.toString()
    }

    override fun toString(): String {
        // Only the type name is returned, so the tags do not appear in logs or string output.
        return type.name
    }
}
