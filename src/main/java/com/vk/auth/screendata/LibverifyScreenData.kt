package com.vk.auth.screendata

import android.os.Parcelable
import com.vk.superapp.api.states.VkAuthState
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** What the libverify code check needs: the phone, the server session and libverify's id. */
sealed class LibverifyScreenData : Parcelable {

    abstract val phone: String
    abstract val sid: String
    abstract val externalId: String?

    /** Sign-in by phone. */
    @Parcelize
    data class Auth(
        override val phone: String,
        override val sid: String,
        override val externalId: String?,
        val authState: @RawValue VkAuthState,
        val phoneMask: String,
    ) : LibverifyScreenData()

    /** A verification step of a sign-in by login, with how many factors the server asks for. */
    @Parcelize
    data class MethodSelector(
        val screenData: @RawValue VerificationScreenData.Phone,
        override val sid: String,
        override val externalId: String?,
        val factorsNumber: Int?,
    ) : LibverifyScreenData() {
        override val phone: String get() = screenData.login
    }

    companion object {
        fun fromApiResponse(
            screenData: VerificationScreenData.Phone,
            sid: String,
            externalId: String?,
            factorsNumber: Int?,
        ): LibverifyScreenData = MethodSelector(screenData, sid, externalId, factorsNumber)
    }
}
