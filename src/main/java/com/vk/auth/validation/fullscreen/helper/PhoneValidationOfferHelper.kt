package com.vk.auth.validation.fullscreen.helper

/**
 * Helper that hands pending phone validation events to registered listeners,
 * or resolves them directly when there are none.
 */
object PhoneValidationOfferHelper {

    private val pendingListeners = ArrayList<PhoneValidationPendingEventListener>()

    fun addPendingEventListener(listener: PhoneValidationPendingEventListener) {
        pendingListeners.add(listener)
    }

    fun removePendingEventListener(listener: PhoneValidationPendingEventListener) {
        pendingListeners.remove(listener)
    }

    fun send(event: PhoneValidationPendingEvent) {
        // With no listener registered, the event resolves itself at once; otherwise every listener
        // receives it and resolving it is left to them.
        if (pendingListeners.isEmpty()) {
            event.resolve()
        } else {
            pendingListeners.forEach {
                it.onEvent(event)
            }
        }
    }
}
