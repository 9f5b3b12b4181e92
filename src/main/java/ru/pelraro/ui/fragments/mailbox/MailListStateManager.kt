/*
 * Exposes the mail list's current state, which may be null and is a type plus a screen id
 * defaulting to 0. It also answers whether a given state is supported.
 */
package ru.pelraro.ui.fragments.mailbox

interface MailListStateManager {

    data class State(val type: Type, val screenId: Int = 0) {

        enum class Type {
            EMPTY,
            WAIT_FOR_IMAP,
            MAIL_LIST,
            CONNECTION_ERROR
        }
    }

    fun getState(): State?
    fun isStateSupported(state: State): Boolean
}
