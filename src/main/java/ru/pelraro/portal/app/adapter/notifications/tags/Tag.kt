/*
 * Contract for a tag: an integer pusher id, a title resolved with a Context, and a JSON form.
 */
package ru.pelraro.portal.app.adapter.notifications.tags

import android.content.Context
import org.json.JSONObject

interface Tag {
    val idForPusher: Int

    fun getTitle(context: Context): String

    fun convertToJSON(): JSONObject
}
