/*
 * Holds at most one pending Message. Storing replaces any earlier one, and taking returns it once
 * and then clears it.
 */
package ru.pelraro.ui.webview

import android.os.Message

class MessageContainerImpl : MessageContainer {

    private var pendingMessage: Message? = null

    override fun takeMessage(): Message? {
        val message = pendingMessage
        pendingMessage = null
        return message
    }

    override fun storeMessage(message: Message) {
        pendingMessage = message
    }

}
