/*
 * Contract for a restore flow: start it for an account, observe its state, and detach the result
 * callback.
 */
package ru.pelraro.auth.consumer

import android.app.Activity

import kotlinx.coroutines.flow.Flow

interface RestoreAuthInteractor {

    val state: Flow<RestoreAuthState>

    fun start(activity: Activity, authInfo: AuthInfo)

    fun detach()
}
