/*
 * Keeps at most one pending result request and turns it into a Fragment Result listener when
 * asked. registerResultListener must run after a keyed navigation has been recorded. The listener
 * then clears the request, passes the result to onResult and finally runs the dismiss callback.
 */
package ru.pelraro.authorizesdk.util.mvi.navigation

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

@Suppress("UNUSED")
abstract class ResultFlow(
    private val onResult: (requestKey: String, result: Bundle) -> Unit
) {

    protected class PendingExecution(
        val requestKey: String? = null,
        val onDismiss: (() -> Unit)? = null
    )

    private var pendingExecution: PendingExecution? = null

    protected fun setPendingExecution(pendingExecution: PendingExecution) {
        this.pendingExecution = pendingExecution
    }

    fun registerResultListener(activity: FragmentActivity) {
        pendingExecution?.requestKey?.let { requestKey ->
            activity.supportFragmentManager.setFragmentResultListener(
                requestKey,
                activity
            ) { requestKeyResult, result ->
                if (requestKeyResult == requestKey) {
                    // Read before clearing, since the next line drops the pending execution that
                    // holds it.
                    val onDismiss = pendingExecution?.onDismiss
                    pendingExecution = null
                    onResult(requestKeyResult, result)
                    onDismiss?.invoke()
                }
            }
        }
    }
}
