/*
 * Splits a bitmap future into success and failure lambdas, both lateinit and needed before
 * completion.
 */
package ru.pelraro.logic.content.impl

import android.graphics.Bitmap

import ru.pelraro.mailbox.cmd.ObservableFuture

class NotificationAvatarObserver : ObservableFuture.Observer<Bitmap> {
    lateinit var onSuccess: (result: Bitmap) -> Unit
    lateinit var onFailure: (exception: Exception?) -> Unit

    override fun onDone(result: Bitmap?) {
        // A null bitmap counts as failure and is reported with no exception.
        result?.also { onSuccess(result) } ?: onFailure(null)
    }

    override fun onCancelled() {
        onFailure(null)
    }

    override fun onError(exception: Exception?) {
        onFailure(exception)
    }
}
