/*
 * Entry point that starts authorization for an account from an activity, with a callback for the
 * result.
 */
package ru.pelraro.auth.consumer

import android.app.Activity

interface RestoreAuthManager {
    fun startAuth(activity: Activity, authInfo: AuthInfo, authCallback: AuthCallback)
}
