/*
 * Snapshot of a message's content: a sealed State (not ready, success, error, folder access
 * denied) plus progress and folder-access flags, with shortcuts to the loaded content.
 */
package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent

data class MessageContentState(
    val state: State,
    val inProgress: Boolean,
    val hasFolderAccess: Boolean,
) {
    /**
     * Null unless state is Success, so callers can read content without casting.
     */
    val content: MailMessageContent?
        get() = (state as? Success)?.content
    val isSuccess: Boolean
        get() = state is Success

    sealed class State {
        override fun toString(): String {
            return this::class.simpleName ?: super.toString()
        }
    }

    object NotReady : State()
    data class Success(val content: MailMessageContent) : State()
    data class Error(val isRetryPossible: Boolean) : State()
    data class FolderAccessDenied(val folder: MailBoxFolder? = null) : State()

    sealed interface Effect

    object NotUpdated : Effect
}
