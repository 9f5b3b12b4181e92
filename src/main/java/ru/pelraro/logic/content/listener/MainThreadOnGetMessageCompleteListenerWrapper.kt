/*
 * Forwards message-content load and error callbacks to a wrapped listener on the main thread: it
 * calls straight through when already there and otherwise posts the call to a main-looper Handler.
 */
package ru.pelraro.logic.content.listener

import android.os.Handler
import android.os.Looper
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager

class MainThreadOnGetMessageCompleteListenerWrapper(
    private val listener: DataManager.OnGetMessageCompleteListener
) : DataManager.OnGetMessageCompleteListener {

    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            // Off the main thread, delivery is asynchronous, so the wrapped listener runs only
            // after this call has returned.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                action()
            }
        }
    }

    override fun onMessageContentLoaded(content: MailMessageContent) {
        runOnMainThread {
            listener.onMessageContentLoaded(content)
        }
    }

    override fun onError(isRetryPossible: Boolean) {
        runOnMainThread {
            listener.onError(isRetryPossible)
        }
    }
}
