/*
 * Relays auth results to a callback held only through a weak reference, so once that callback is
 * collected or clear is called, every notify call does nothing. notifyCanceledAgain behaves the
 * same as notifyCanceled.
 */
package ru.pelraro.auth.consumer

import java.lang.ref.WeakReference

class AuthCallback(callback: InternalCallback) {

    private val reference = WeakReference(callback)

    fun clear() {
        reference.clear()
    }

    fun notifySuccess() {
        reference.get()?.onSuccess()
    }

    fun notifyCanceled() {
        reference.get()?.onCanceled()
    }

    fun notifyCanceledAgain() {
        reference.get()?.onCanceled()
    }

    interface InternalCallback {
        fun onSuccess()
        fun onCanceled()
    }
}
