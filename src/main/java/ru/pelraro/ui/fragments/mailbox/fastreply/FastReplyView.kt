/*
 * Display states for the fast-reply panel: loading, error, empty and reply.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

interface FastReplyView {
    fun showLoading()
    fun hideLoading()
    fun showError()
    fun showEmpty()
    fun showReply(reply: String)
}
