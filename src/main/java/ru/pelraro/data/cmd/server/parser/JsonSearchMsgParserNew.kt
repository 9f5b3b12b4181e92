/*
 * Parses search results exactly as the base message parser does, passing the account, snippet
 * limit and colored-tag flag through unchanged.
 */
package ru.pelraro.data.cmd.server.parser

import org.json.JSONObject
import ru.pelraro.data.entities.MailMessage

class JsonSearchMsgParserNew(
    account: String,
    snippetLimit: Int,
    isColoredTagsOn: Boolean
) : JsonMessageParserNew(account, snippetLimit, isColoredTagsOn) {

    override fun parse(source: JSONObject): MailMessage =
        super.parse(source)
}
