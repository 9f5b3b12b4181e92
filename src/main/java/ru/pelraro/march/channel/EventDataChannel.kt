/*
 * Makes a LiveData-backed channel deliver each posted value once: postValue raises a pending flag,
 * and the wrapped observer fires only when it clears that flag.
 */
package ru.pelraro.march.channel

import java.util.concurrent.atomic.AtomicBoolean

class EventDataChannel<T> : LiveDataChannel<T>() {

    private val pending = AtomicBoolean()

    override fun observe(observer: (T) -> Unit) {
        super.observe { value ->
            if (pending.getAndSet(false)) {
                observer(value)
            }
        }
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }
}
