/*
 * Events reported while a message's content loads and renders, ending in success, a retryable or
 * final error, or denied folder access.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.MailMessageContent

sealed class MessageContentEvent {

    object LoadingStarted : MessageContentEvent()
    object Rendered : MessageContentEvent()
    data class RenderingStarted(val isGeckoUsed: Boolean) : MessageContentEvent()
    data class LoadedSuccessfully(val content: MailMessageContent) : MessageContentEvent()
    data class Error(val isRetryPossible: Boolean) : MessageContentEvent()
    object FolderAccessDenied : MessageContentEvent()

    /**
     * Gives the plain objects a readable name; data subclasses generate their own toString, which
     * takes precedence.
     */
    override fun toString(): String {
        return this::class.simpleName ?: super.toString()
    }
}
