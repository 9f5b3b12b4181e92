package com.vk.auth.main

import android.os.Parcelable
import com.vk.auth.oauth.VkOAuthService
import com.vk.superapp.api.dto.auth.AuthTarget
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** Where a sign-in came from: the fast-login user it changed, the source and the target. */
@Parcelize
data class VkAuthMetaInfo(
    val modifiedUser: @RawValue VkFastLoginModifiedUser? = null,
    val silentAuthSource: SilentAuthSource? = null,
    val externalOauthService: VkOAuthService? = null,
    val authTarget: AuthTarget = AuthTarget(),
    val vkAutoLoginMetaInfo: VkAutoLoginMetaInfo? = null,
) : Parcelable {

    val authSource: SilentAuthSource? get() = silentAuthSource

    /** Meta info of the specific flow (for now only automatic sign-in has one). */
    val specificMetaInfo: Parcelable? get() = vkAutoLoginMetaInfo

    companion object {
        val EMPTY = VkAuthMetaInfo()
    }
}
