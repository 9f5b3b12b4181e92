package ru.pelraro.ui.webview

import android.os.Message

/**
 * Container for a Message instance shared between WebView presenters.
 */
interface MessageContainer {

    /**
     * Obtain the stored message.
     * Returns previously stored message or NULL if nothing was stored.
     * Object is removed from the container after this call.
     */
    fun takeMessage(): Message?

    /**
     * Stores a message into the container.
     */
    fun storeMessage(message: Message)

}
