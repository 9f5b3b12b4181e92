/*
 * Keeps a process-wide list of message handlers; post hops to the main thread and hands the
 * message to each in turn.
 */
package ru.pelraro.libverify.messaging

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Delivers verification bus messages to the subscribed handlers on the main thread.
 */
object BusMessageSender {

    private val subscribers = CopyOnWriteArrayList<(Message) -> Unit>()

    @JvmStatic
    fun subscribe(subscriber: (Message) -> Unit) {
        // A handler already subscribed is not added twice.
        subscribers.addIfAbsent(subscriber)
    }

    @JvmStatic
    fun unsubscribe(subscriber: (Message) -> Unit) {
        subscribers.remove(subscriber)
    }

    @JvmStatic
    fun post(context: Context, message: Message) {
        Handler(context.mainLooper ?: Looper.getMainLooper()).post {
            // Iterates a snapshot, so subscribing or unsubscribing during delivery is allowed and
            // takes effect from the next message.
            subscribers.forEach { it(message) }
        }
    }
}
