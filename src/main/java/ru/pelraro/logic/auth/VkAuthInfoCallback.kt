/*
 * Turns a Result of SilentAuthInfo into a VkAuthInfo and passes it to the portal app callback for
 * one subAppId.
 */
package ru.pelraro.logic.auth

import com.vk.silentauth.SilentAuthInfo
import ru.pelraro.portal.app.adapter.auth.VkAuthInfo
import ru.pelraro.portal.app.adapter.auth.VkPortalAppAuthHelper

internal class VkAuthInfoCallback(private val subAppId: Long, private val appAuthCallback: VkPortalAppAuthHelper.VkAuthCallback) :
    (Result<SilentAuthInfo?>) -> Unit {
    override fun invoke(result: Result<SilentAuthInfo?>) {
        val authInfo = result.getOrNull()
        VkPortalAppAuthHelperImpl.logger.d("On result vk auth info for subAppId : $subAppId")
        // A failed Result or null info gives a VkAuthInfo with null uuid and token, and the
        // callback is still called.
        val vkAuthInfo = VkAuthInfo(authInfo?.uuid, authInfo?.token)
        appAuthCallback.onAuthInfoReceived(vkAuthInfo)
    }
}
