/*
 * Tag with a fixed title string and a pusher id that can be stored as JSON and rebuilt from it.
 * convertToJSON writes the keys "title" and "pusher_id", and fromJSON reads the same keys.
 * fromJSON throws JSONException if either key is missing or the pusher id cannot be read as an
 * int.
 */
package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context
import org.json.JSONObject

data class SimpleTag(private val title: String,
                     override val idForPusher: Int) : Tag {

    override fun convertToJSON(): JSONObject {
        val json = JSONObject()
        json.put(KEY_TITLE, title)
        json.put(KEY_PUSHER_ID, idForPusher)
        return json
    }

    override fun getTitle(context: Context) = title

    companion object {

        private const val KEY_TITLE = "title"
        private const val KEY_PUSHER_ID = "pusher_id"

        fun fromJSON(json: JSONObject): Tag {
            val title = json.getString(KEY_TITLE)
            val pusherId = json.getInt(KEY_PUSHER_ID)
            return SimpleTag(title, pusherId)
        }
    }

}
