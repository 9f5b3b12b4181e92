/*
 * Controls fast-reply visibility and content from outside the panel's view.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyViewProxy {
    fun isReplyVisible(): Boolean
    fun hideFastReply()
    fun showFastReply()
    fun showReply(reply: String)
}
