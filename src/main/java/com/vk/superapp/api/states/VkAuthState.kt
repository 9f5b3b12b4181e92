package com.vk.superapp.api.states

import android.os.Parcelable
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import kotlinx.parcelize.Parcelize

/**
 * The parameters of one sign-in request to the OAuth server: the grant and its data (login and
 * password, passkey or direct sign-in in a session), kept as the request's query parameters.
 */
@Parcelize
class VkAuthState private constructor(
    private val params: HashMap<String, String>,
    val authCredentials: VkAuthCredentials?,
) : Parcelable {

    /** The query parameters of the request. */
    val requestParams: Map<String, String> get() = params

    /** Asks the server to drop the existing binding of the outside account. */
    fun setRemoveBinding(removeBinding: Boolean): VkAuthState =
        VkAuthState(HashMap(params).apply { if (removeBinding) put("remove_binding", "1") else remove("remove_binding") }, authCredentials)

    /** Adds the signed passkey credential of a passkey sign-in. */
    fun setPasskeyData(passkeyData: String): VkAuthState =
        VkAuthState(HashMap(params).apply { put("passkey_data", passkeyData) }, authCredentials)

    companion object {
        private const val GRANT_TYPE = "grant_type"

        fun byUsernamePassword(username: String, password: String, sid: String?, isPhone: Boolean = false): VkAuthState {
            val params = hashMapOf(GRANT_TYPE to "password", "username" to username, "password" to password)
            sid?.let { params["sid"] = it }
            if (isPhone) params["is_phone"] = "1"
            return VkAuthState(params, VkAuthCredentials(username, password))
        }

        fun forDirectAuth(sid: String?, login: String, forceLogin: Boolean = false): VkAuthState {
            val params = hashMapOf(GRANT_TYPE to "phone_confirmation_sid", "username" to login)
            sid?.let { params["sid"] = it }
            if (forceLogin) params["force_login"] = "1"
            return VkAuthState(params, null)
        }

        fun forPasskey(sid: String): VkAuthState =
            VkAuthState(hashMapOf(GRANT_TYPE to "passkey", "sid" to sid), null)
    }
}
