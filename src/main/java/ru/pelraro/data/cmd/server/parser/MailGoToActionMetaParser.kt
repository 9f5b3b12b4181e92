package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.logic.content.MailGoToActionMeta

/**
 * Reads a message meta item that offers a single "go to" action (a named link), in the schema.org
 * markup the server passes on: a description and a potentialAction with a name and a url (or
 * target). Any other item gives null.
 */
class MailGoToActionMetaParser : JSONParser<MailGoToActionMeta>() {

    override fun parse(jsonObject: JSONObject): MailGoToActionMeta? {
        return try {
            val action = jsonObject.getJSONObject("potentialAction")
            val type = action.optString("@type")
            if (type.isNotEmpty() && type != "GoToAction" && type != "ViewAction") {
                return null
            }
            val url = action.optString("url").ifEmpty { action.optString("target") }
            val name = action.optString("name")
            if (url.isEmpty() || name.isEmpty()) {
                null
            } else {
                MailGoToActionMeta(
                    jsonObject.optString("description"),
                    MailGoToActionMeta.PotentialAction(name, url)
                )
            }
        } catch (ignored: JSONException) {
            null
        }
    }

    companion object {
        @JvmField
        val instance = MailGoToActionMetaParser()

        /**
         * A null item gives null.
         */
        fun parse(jsonObject: JSONObject?): MailGoToActionMeta? = jsonObject?.let { instance.parse(it) }
    }
}
