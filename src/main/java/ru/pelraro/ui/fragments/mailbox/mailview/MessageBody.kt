/*
 * Pairs a message's content record with its body text, either as plain HTML or as AMP with a
 * separate assets string. Both variants override toString to print only identifiers and lengths,
 * never the body or assets themselves.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.MailMessageContent

sealed class MessageBody {
    abstract val content : MailMessageContent
    abstract val body : String

    /**
     * For a 1200-character body this yields body=(length=1200), next to the content's account,
     * folder and id.
     */
    protected fun describe() : String {
        val content = "account=${content.account}, folder=${content.folderId}, id=${content.id}"
        val body = "length=${body.length}"
        return "content=($content), body=($body)"
    }

    data class Html(
        override val content : MailMessageContent,
        override val body: String
    ) : MessageBody() {
        override fun toString(): String {
            return "Html(${describe()})"
        }
    }

    data class Amp(
        override val content: MailMessageContent,
        override val body: String,
        val assets: String
    ) : MessageBody() {
        override fun toString(): String {
            return "Amp(${describe()}, assets=(length=${assets.length}))"
        }
    }
}
