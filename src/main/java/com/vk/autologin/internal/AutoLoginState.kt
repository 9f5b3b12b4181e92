/*
 * Defines the states the auto-login flow passes through: start, loading users over IPC, requesting
 * or receiving credentials, showing a notification, and ending in auth, in plain auth, in a
 * failure or in End. Several states carry data, such as credentials with a uuid, an activity with
 * notification data, a callback failure with an optional code, or a thrown error.
 */
package com.vk.autologin.internal

import android.app.Activity
import com.vk.auth.api.models.AuthResult
import com.vk.autologin.VkAutoLoginCallback
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.api.dto.auth.autologin.VkAuthAutologinCredentials

internal sealed interface AutoLoginState {

    object Start : AutoLoginState

    object LoadUsersByIpc : AutoLoginState

    class AutoLoginCredential(
        val credentials: VkAuthAutologinCredentials,
        val uuid: String
    ) : AutoLoginState

    class ShowNotification(val activity: Activity, val notification: AutoLoginNotificationData) : AutoLoginState

    class RequestAutoLoginCredentials(
        val users: List<SilentAuthInfo>,
        val isLastProvider: Boolean
    ) : AutoLoginState

    object AuthWithoutAutoLogin : AutoLoginState

    class Error(val reason: VkAutoLoginCallback.Fail, val codeError: Int?) : AutoLoginState

    class Auth(val authResult: AuthResult) : AutoLoginState

    class Throw(val throwable: Throwable) : AutoLoginState

    object End : AutoLoginState
}
