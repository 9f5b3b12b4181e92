/*
 * Answers the kit's auth questions from VkClientAuthLib's current state, reading the token and
 * profile again on each call. Ban and deactivation reports are only stored here, for later
 * reading.
 */
package com.vk.superapp.bridges

import com.vk.auth.main.VkClientAuthLib
import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.dto.DeactivatedInfo
import com.vk.superapp.core.api.models.BanInfo

/** The signed-in account as [VkClientAuthLib] holds it. */
open class DefaultSuperappAuthBridge : SuperappAuthBridge {

    /** The last ban or deactivation the server reported, kept for the screens that explain it. */
    var banInfo: BanInfo? = null
        /**
         * Written only through setBanInfo and setDeactivatedInfo; each call replaces the previous
         * value.
         */
        private set
    var deactivatedInfo: DeactivatedInfo? = null
        private set

    /**
     * With no token, the result has an empty access token, a null secret and UserId.DEFAULT.
     */
    override fun getAuth(): SuperappAuthBridge.AuthData {
        val token = VkClientAuthLib.accessToken
        return SuperappAuthBridge.AuthData(
            accessToken = token?.accessToken.orEmpty(),
            secret = token?.secret,
            userId = token?.userId ?: UserId.DEFAULT,
        )
    }

    override fun isLoggedIn(): Boolean = VkClientAuthLib.isLoggedIn()

    override fun getFirstName(): String? = VkClientAuthLib.profileInfo?.firstName

    override val avatarUrl: String? get() = VkClientAuthLib.profileInfo?.photo200

    override val settings: SuperappAuthBridge.Settings = SuperappAuthBridge.Settings()

    override fun logout(reason: LogoutReason, uid: UserId?) {
        // A logout for another account's uid is ignored; a null uid means the current account.
        if (uid == null || uid == VkClientAuthLib.getUserId()) {
            VkClientAuthLib.logout(reason = reason)
        }
    }

    override fun setBanInfo(info: BanInfo) {
        banInfo = info
    }

    override fun setDeactivatedInfo(info: DeactivatedInfo) {
        deactivatedInfo = info
    }
}
