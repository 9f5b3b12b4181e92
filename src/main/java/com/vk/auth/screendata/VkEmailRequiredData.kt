package com.vk.auth.screendata

import android.os.Parcelable
import com.vk.auth.main.AuthModel
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.superapp.api.exceptions.AuthException
import com.vk.superapp.api.states.VkAuthState
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What the e-mail step of a sign-up needs when the server asks for an e-mail instead of a phone:
 * the session, the sign-in state to finish with, whether ads mail was accepted, and the meta info.
 */
@Parcelize
data class VkEmailRequiredData(
    val sid: String?,
    val authState: @RawValue VkAuthState,
    val adsAcceptance: AuthModel.EmailAdsAcceptance,
    val authMetaInfo: VkAuthMetaInfo,
) : Parcelable {

    companion object {
        fun fromException(
            exception: AuthException.EmailSignUpRequiredException,
            adsAcceptance: AuthModel.EmailAdsAcceptance,
            authMetaInfo: VkAuthMetaInfo,
        ): VkEmailRequiredData = VkEmailRequiredData(
            sid = exception.authAnswer.sid,
            authState = exception.authState,
            adsAcceptance = adsAcceptance,
            authMetaInfo = authMetaInfo,
        )
    }
}
