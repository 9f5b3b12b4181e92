/*
 * Forwards each lifecycle callback to every registered observer and passes the Bundle through
 * unchanged.
 */
package ru.pelraro.accessevent

import android.os.Bundle

internal class LifecycleImpl: Lifecycle, Lifecycle.Observer {

    /**
     * Set membership stops an observer from being called twice for one event. Iteration order is
     * unspecified.
     */
    private val observers: MutableSet<Lifecycle.Observer> = hashSetOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        for (observer in observers) {
            observer.onCreate(savedInstanceState)
        }
    }

    override fun onDestroy() {
        for (observer in observers) {
            observer.onDestroy()
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        for (observer in observers) {
            observer.onSaveInstanceState(outState)
        }
    }
}
