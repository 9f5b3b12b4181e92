/*
 * Holds a value and notifies subscribers on the thread of the given Looper. Every write and every
 * subscription change is posted to a Handler, so the value and the subscriber set change only on
 * that thread, in posting order. get reads the field directly. Subscribers are called only when a
 * new value differs from the old one.
 */
package com.vk.auth.oauth.state

import android.os.Handler
import android.os.Looper
import kotlin.properties.Delegates

internal class LooperBasedState<T>(initialValue: T, looper: Looper) : State<T> {
    private val handler = Handler(looper)
    private val subscriptions = HashSet<(T) -> Unit>()
    /**
     * Subscribers are notified inside the setter, with the new value. Calling update(5) while the
     * value is already 5 notifies nobody.
     */
    private var value: T by Delegates.observable(initialValue) { _, oldValue, newValue ->
        if (oldValue != newValue) {
            subscriptions.forEach { subscription -> subscription.invoke(newValue) }
        }
    }

    override fun get(): T = value

    override fun subscribe(subscription: (T) -> Unit) {
        handler.post { addSubscriptionOnly(subscription) }
    }

    override fun subscribeAndGet(subscription: (T) -> Unit) {
        handler.post { addSubscription(subscription) }
    }

    override fun unsubscribe(subscription: (T) -> Unit) {
        handler.post { removeSubscription(subscription) }
    }

    override fun update(newValue: T) {
        handler.post { setValueOnLooper(newValue) }
    }

    private fun setValueOnLooper(value: T) {
        this.value = value
    }

    private fun addSubscription(subscription: (T) -> Unit) {
        // add returns false for a lambda that is already present, so subscribing the same instance
        // again does not deliver the current value a second time.
        if (subscriptions.add(subscription)) {
            subscription.invoke(value)
        }
    }

    private fun removeSubscription(subscription: (T) -> Unit) {
        subscriptions.remove(subscription)
    }

    private fun addSubscriptionOnly(subscription: (T) -> Unit) {
        subscriptions.add(subscription)
    }

    companion object {
        /**
         * Posts every callback to the main thread.
         */
        fun <T> main(initialValue: T): LooperBasedState<T> {
            return LooperBasedState(initialValue, Looper.getMainLooper())
        }
    }
}
