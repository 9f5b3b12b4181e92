package com.vk.auth.oauth.state

/**
 * A value that can be read, replaced and watched: subscribers hear of each new value.
 */
internal interface State<T> {

    fun get(): T

    fun subscribe(subscription: (T) -> Unit)

    /** Like [subscribe], and the subscriber also gets the current value at once. */
    fun subscribeAndGet(subscription: (T) -> Unit)

    fun unsubscribe(subscription: (T) -> Unit)

    fun update(newValue: T)
}
