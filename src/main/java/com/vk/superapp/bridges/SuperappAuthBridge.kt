/*
 * Declares what the kit asks the host about the signed-in account (its token data, login state,
 * first name, avatar and settings) and the calls through which it reports a logout, a ban or a
 * deactivation back.
 */
package com.vk.superapp.bridges

import com.vk.dto.common.id.UserId
import com.vk.superapp.bridges.dto.DeactivatedInfo
import com.vk.superapp.core.api.models.BanInfo

/** The signed-in account as the kit's screens see it. */
interface SuperappAuthBridge {

    fun getAuth(): AuthData

    fun isLoggedIn(): Boolean

    fun getFirstName(): String?

    val avatarUrl: String?

    val settings: Settings

    fun logout(reason: LogoutReason, uid: UserId? = null)

    fun setBanInfo(info: BanInfo)

    fun setDeactivatedInfo(info: DeactivatedInfo)

    data class AuthData(val accessToken: String, val secret: String?, val userId: UserId)

    data class Settings(val vkPayEnabled: Boolean = false)
}
