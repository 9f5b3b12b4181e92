/*
 * Reads the current VK session from SuperappKit and VkClientAuthLib, wrapping its access token and
 * user id in a value type, and logs out of that library. It also fetches the OAuth client id from
 * the mail provider's params. Each call goes straight to the libraries; nothing is cached here.
 */
package ru.pelraro.auth

import android.content.Context
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.SuperappKit
import ru.pelraro.util.log.Log

internal class VKAuthenticator {
    /**
     * Equality and hashing use both the token and the id, so the same user with a refreshed token
     * compares unequal.
     */
    class VKAccount(val vkToken: String, val vkId: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VKAccount) return false

            if (vkToken != other.vkToken) return false
            if (vkId != other.vkId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = vkToken.hashCode()
            result = 31 * result + vkId.hashCode()
            return result
        }

        override fun toString(): String {
            return "VKAccount(vkToken=$vkToken, vkId=$vkId)"
        }
    }

    companion object {
        private val log = Log.getLog("VKAuthenticator")

        fun getClientId(context: Context): String {
            val params = AuthenticatorConfig.getInstance().paramsCreator.createMailProvider()
                .getParams(Authenticator.ValidAccountTypes.MAIL_RU.value, context)
            return params.clientId
        }

        fun getCurrentAccount(): VKAccount? {
            // An uninitialized kit yields null with a warning, before the token is ever read.
            if (!SuperappKit.isInitialized()) {
                log.w("Superappkit is not initialized")
                return null
            }

            val token = VkClientAuthLib.accessToken ?: run {
                log.w("VkClientAuthLib.getAccessToken() is null")
                return null
            }
            return VKAccount(token.accessToken, token.userId.value)
        }

        fun logout() {
            log.d("VkClientAuthLib.logout()")
            // logout only runs when getAppId returns non-null without throwing, so an unconfigured
            // library is skipped apart from the debug line above.
            if (runCatching {
                    VkClientAuthLib.getAppId()
                }.getOrNull() != null) VkClientAuthLib.logout()
        }
    }

}
