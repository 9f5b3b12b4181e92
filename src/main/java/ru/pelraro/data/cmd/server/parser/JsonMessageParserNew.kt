package ru.pelraro.data.cmd.server.parser

import org.json.JSONException
import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage

/**
 * Parser of one letter in the layout JsonMessageParser describes, for an account: the folder is
 * the letter's own "folder" (0 when absent), the snippet is cut to snippetLimit characters (no
 * cut when snippetLimit is 0 or less), and the coloured tags of "flags" become the letter's
 * labels when the coloured tags feature is on.
 */
open class JsonMessageParserNew(
    private val account: String,
    private val snippetLimit: Int,
    isColoredTagsOn: Boolean
) {

    private val coloredTagsParser = ColoredTagsParser(isColoredTagsOn)

    @Throws(JSONException::class)
    open fun parse(source: JSONObject): MailMessage {
        val message = JsonMessageParser(account, 0, false).parseMessage(source)
        val snippet = message.snippet
        if (snippetLimit > 0 && snippet != null && snippet.length > snippetLimit) {
            message.snippet = snippet.substring(0, snippetLimit)
        }
        source.optJSONObject("flags")?.let { message.labels = coloredTagsParser.parse(it, message) }
        return message
    }
}
