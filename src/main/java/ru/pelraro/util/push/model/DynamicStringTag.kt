/*
 * Builds a Tag whose title is looked up at display time from the configuration's dynamic strings,
 * using a stored key instead of fixed text. The key and pusher id survive a JSON round trip:
 * convertToJSON and fromJson use the same two keys.
 */
package ru.pelraro.util.push.model

import android.content.Context
import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.ResourceMemcacheImpl
import ru.pelraro.portal.app.adapter.notifications.tags.Tag

/**
 * Тег для пушера, тайтл которого берётся из динамических строк конфигурации.
 */
internal data class DynamicStringTag(
    private val titleDynamicStringKey: String,
    override val idForPusher: Int
) : Tag {

    @Throws(JSONException::class)
    override fun convertToJSON(): JSONObject {
        return JSONObject().apply {
            put(JSON_KEY_DYNAMIC_STRING_TITLE, titleDynamicStringKey)
            put(JSON_KEY_PUSHER_ID, idForPusher)
        }
    }

    /**
     * Looks up the key after convertStringResId, using the device's current resource
     * configuration; a missing string gives an empty title instead of null.
     */
    override fun getTitle(context: Context): String =
        ConfigurationRepository.from(context).configuration.dynamicStrings.getString(
            ResourceMemcacheImpl.convertStringResId(this.titleDynamicStringKey),
            context.resources.configuration
        ) ?: ""

    companion object {
        private const val JSON_KEY_DYNAMIC_STRING_TITLE = "dynamic_string_key_title"
        private const val JSON_KEY_PUSHER_ID = "pusher_id"

        /**
         * Throws JSONException if either field is missing or the id is not an int.
         */
        @Throws(JSONException::class)
        fun fromJson(json: JSONObject): Tag = DynamicStringTag(
            titleDynamicStringKey = json.getString(JSON_KEY_DYNAMIC_STRING_TITLE),
            idForPusher = json.getInt(JSON_KEY_PUSHER_ID)
        )
    }
}
