/*
 * Turns the "tags" string array of a flags JSON object into labels for either a message or a
 * thread, and only when colored tags are enabled. Both parse overloads share parseTags and pass it
 * a builder that receives each tag string as its receiver.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MessageLabel
import ru.pelraro.data.entities.ThreadLabel

class ColoredTagsParser(private val coloredTagsOn: Boolean) {

    private fun <T> parseTags(json: JSONObject, action: String.() -> T): List<T> {
        val labels = mutableListOf<T>()

        // When the feature is off or the key is absent, the result is an empty list rather than an
        // error.
        if (!coloredTagsOn || !json.has("tags")) {
            return labels
        }

        val tags = json.getJSONArray("tags")
        val length = tags.length()
        for (i in 0 until length) {
            labels.add(tags.getString(i).action())
        }
        return labels
    }

    @Throws(JSONException::class)
    fun parse(flags: JSONObject, mail: MailMessage) = parseTags(flags) {
        MessageLabel(this, mail, mail.mailMessageId)
    }

    @Throws(JSONException::class)
    fun parse(flags: JSONObject, representation: MailThreadRepresentation) = parseTags(flags) {
        ThreadLabel(this, representation, representation.mailThreadId)
    }

    companion object
}
