/*
 * Holds the current social bind state and the signup prepare response for the whole process, with
 * static accessors for Java callers. Both fields are volatile, so each read sees the latest write,
 * but the two are not updated together atomically. A prepare response belongs to one bind state:
 * setting a different state drops it, and clearState wipes both.
 */
package ru.pelraro.auth.bind

import ru.pelraro.auth.VKAuthenticator
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.registration.request.SignupPrepareRequest

object SocialLoginInfoHolder {

    @Volatile
    private var bindState: BindState? = null

    @Volatile
    private var prepareResponse: SignupPrepareRequest.Response? = null

    @JvmStatic
    fun setBindState(bindState: BindState) {
        // Data class equality compares token and type, so setting an equal state again keeps the
        // cached prepare response.
        if (bindState != this.bindState) {
            prepareResponse = null
        }
        this.bindState = bindState
    }

    @JvmStatic
    fun setPrepareResponse(prepareResponse: SignupPrepareRequest.Response?) {
        this.prepareResponse = prepareResponse
    }

    @JvmStatic
    fun getBindType(): SocialBindType? {
        return bindState?.type
    }

    @JvmStatic
    fun hasSocialBind(): Boolean {
        val type = getBindType() ?: return false
        // A null state gives false, and among bind types only VK_WITHOUT_BIND does.
        return type != SocialBindType.VK_WITHOUT_BIND
    }

    @JvmStatic
    fun getBindToken(): String? {
        return bindState?.bindToken
    }

    @JvmStatic
    fun getPrepareResponse(): SignupPrepareRequest.Response? {
        return prepareResponse
    }

    @JvmStatic
    fun clearState() {
        // VK state is reset whenever a bind state or prepare response is still held.
        if (bindState != null || prepareResponse != null) {
            // The VK logout runs only when something was held, so clearing an already empty holder
            // does not call it.
            VKAuthenticator.logout()
        }
        bindState = null
        prepareResponse = null
    }

    data class BindState(
        val bindToken: String?,
        val type: SocialBindType
    )
}
