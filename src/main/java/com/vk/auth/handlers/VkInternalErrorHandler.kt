package com.vk.auth.handlers

import androidx.fragment.app.FragmentActivity
import com.vk.auth.AuthHelper
import com.vk.auth.api.models.AuthResult
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.AuthRouter
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.restore.RestoreReason
import com.vk.silentauth.SilentAuthInfoUtils
import com.vk.superapp.api.exceptions.AuthException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Takes over sign-in errors that need a further step rather than a message: a silent token to
 * exchange, a second factor, a ban, a deactivated page or a restore by the owner. The step runs in
 * [activity] (routed when it is the sign-in host); a sign-in finished by that step reaches [onAuth].
 */
class VkInternalErrorHandler(
    private val activity: FragmentActivity,
    private val onAuth: (AuthResult) -> Unit
) {

    private val disposables = CompositeDisposable()

    private var flowCallback: AuthCallback? = null

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                disposables.dispose()
            }
        })
    }

    /**
     * Returns true when [error] was taken: [runAuth] gets a new sign-in to run, or the flow opened
     * for the error ends in [onAuth] or, when the user leaves it, in [onUserDenied]. Returns false
     * for errors this handler does not take, and for routed errors when [activity] is no sign-in host.
     */
    fun handleInternalError(
        error: Throwable,
        authMetaInfo: VkAuthMetaInfo,
        runAuth: (Observable<AuthResult>) -> Unit,
        onUserDenied: () -> Unit
    ): Boolean {
        val router = activity as? AuthRouter
        return when (error) {
            is AuthException.NeedSilentAuthException -> {
                val silentAuthInfo = SilentAuthInfoUtils.createSilentAuthInfo(
                    error.silentToken,
                    error.silentTokenUuid,
                    error.silentTokenTimeout
                )
                runAuth(
                    AuthHelper.authBySilentTokenWithoutCheck(
                        appContext = AuthLibBridge.appContext,
                        user = silentAuthInfo,
                        authMetaInfo = authMetaInfo
                    )
                )
                true
            }
            is AuthException.NeedValidationException -> {
                awaitFlowResult(onUserDenied)
                NeedValidationHandler(activity, authMetaInfo) {
                    flowCallback?.let { cb -> AuthLib.removeAuthCallback(cb) }
                    onUserDenied()
                }
                    .handleNeedValidationError(error.authAnswer, error.authState, disposables)
                true
            }
            is AuthException.BannedUserException -> routeOrFalse(router, onUserDenied) {
                it.openBanScreen(error.banInfo)
            }
            is AuthException.DeactivatedUserException -> routeOrFalse(router, onUserDenied) {
                it.openPassport(error.accessToken, error.authCredentials)
            }
            is AuthException.CancelByOwnerNeededException -> routeOrFalse(router, onUserDenied) {
                it.openRestore(
                    RestoreReason.CancelByOwner(error.authAnswer.restoreRequestId, error.authAnswer.restoreHash)
                )
            }
            else -> false
        }
    }

    private inline fun routeOrFalse(
        router: AuthRouter?,
        noinline onUserDenied: () -> Unit,
        open: (AuthRouter) -> Unit
    ): Boolean {
        if (router == null) return false
        awaitFlowResult(onUserDenied)
        open(router)
        return true
    }

    /** Listens once for the end of the flow opened for an error. */
    private fun awaitFlowResult(onUserDenied: () -> Unit) {
        val callback = object : AuthCallback {
            override fun onAuth(authResult: AuthResult) {
                AuthLib.removeAuthCallback(this)
                this@VkInternalErrorHandler.onAuth(authResult)
            }

            override fun onCancel() {
                AuthLib.removeAuthCallback(this)
                onUserDenied()
            }
        }
        flowCallback = callback
        AuthLib.addAuthCallback(callback)
    }
}
