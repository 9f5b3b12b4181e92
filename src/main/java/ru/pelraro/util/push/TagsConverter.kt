/*
 * Converts notification tags to and from JSON strings. A "tag_type" field stored next to the tag's
 * own JSON tells the reader which of the two supported tag classes to build. Unsupported tag
 * classes, unknown type values and malformed JSON all give null with a warning, instead of an
 * exception.
 */
package ru.pelraro.util.push

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.portal.app.adapter.notifications.tags.SimpleTag
import ru.pelraro.portal.app.adapter.notifications.tags.Tag
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.model.DynamicStringTag

internal object TagsConverter {

    /**
     * Invalid JSON and a missing type key both throw JSONException, which is caught, so the method
     * returns null. An unknown type leaves tag null as well.
     */
    fun convertFromString(str: String): Tag? {
        var tag: Tag? = null
        try {
            val jsonObject = JSONObject(str)
            when (val type = jsonObject.getString(JSON_KEY_TAG_TYPE)) {
                SIMPLE_TAG_TYPE -> tag = SimpleTag.fromJSON(jsonObject)
                DYNAMIC_STRING_TAG_TYPE -> tag = DynamicStringTag.fromJson(jsonObject)
                else -> LOG.w("Unknown tag type: $type")
            }
        } catch (e: JSONException) {
            LOG.w("Failed to parse tag from string: $str")
        }

        return tag
    }

    fun convertToString(tag: Tag): String? {
        // Any Tag subclass other than the two handled here returns null before any JSON is built.
        val type = when(tag) {
            is SimpleTag -> SIMPLE_TAG_TYPE
            is DynamicStringTag -> DYNAMIC_STRING_TAG_TYPE
            else -> {
                LOG.w("Unknown tag: $tag. Please add its support into converter")
                return null
            }
        }

        val jsonObject = tag.convertToJSON()
        // The type is put after the tag writes its own fields, so it overwrites any existing value
        // under the same key.
        jsonObject.put(JSON_KEY_TAG_TYPE, type)
        return jsonObject.toString()
    }

    private const val SIMPLE_TAG_TYPE = "simple_tag"
    private const val DYNAMIC_STRING_TAG_TYPE = "dynamic_string_tag"

    private const val JSON_KEY_TAG_TYPE = "tag_type"

    private val LOG = Log.getLog("TagsConverter")
}
