/*
 * Defines a callback for being told the id of a newly created chat.
 */
package ru.pelraro.calls

interface CallsWebViewDelegate {

    interface ChatCreationListener {
        fun onChatCreated(chatId: String)
    }
}
