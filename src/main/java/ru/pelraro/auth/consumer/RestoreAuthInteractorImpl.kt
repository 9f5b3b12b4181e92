/*
 * Runs one restore at a time through RestoreAuthManager and exposes its progress as a StateFlow
 * starting at SUCCESS. start sets IN_PROGRESS, and the inner callback later sets SUCCESS or
 * CANCELED and frees the slot for the next start.
 */
package ru.pelraro.auth.consumer

import android.app.Activity

import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

internal class RestoreAuthInteractorImpl @Inject constructor(private val restoreAuthManager: RestoreAuthManager): RestoreAuthInteractor {

    private var callback: AuthCallback? = null

    override val state = MutableStateFlow(RestoreAuthState.SUCCESS)

    override fun start(activity: Activity, authInfo: AuthInfo) {
        // A stored callback means a restore is running, so further start calls are ignored until
        // it reports.
        if (callback == null) {
            val authCallback = AuthCallback(InternalAuthCallback())
            restoreAuthManager.startAuth(activity, authInfo, authCallback)
            callback = authCallback
            state.value = RestoreAuthState.IN_PROGRESS
        }
    }

    override fun detach() {
        callback?.clear()
    }

    inner class InternalAuthCallback: AuthCallback.InternalCallback {

        override fun onSuccess() {
            updateState(RestoreAuthState.SUCCESS)
        }

        override fun onCanceled() {
            updateState(RestoreAuthState.CANCELED)
        }
    }

    private fun updateState(newState: RestoreAuthState) {
        state.value = newState
        // Clearing the field lets the next start begin a new restore.
        callback = null
    }
}
