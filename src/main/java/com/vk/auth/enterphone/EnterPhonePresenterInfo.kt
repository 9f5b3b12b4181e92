package com.vk.auth.enterphone

import android.os.Parcelable
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.superapp.api.states.VkAuthState
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** Why the phone screen was opened, and what it needs for that flow. */
sealed class EnterPhonePresenterInfo : Parcelable {

    /** The session the entered phone belongs to, if one was already started. */
    abstract val sid: String?

    /** Sign-in by phone number. */
    @Parcelize
    data class Auth(
        val authState: @RawValue VkAuthState,
        override val sid: String? = null,
    ) : EnterPhonePresenterInfo()

    /** The phone step of sign-up, with what the screen may fill in beforehand. */
    @Parcelize
    data class SignUp(
        override val sid: String? = null,
        val preFillCountry: Country? = null,
        val preFillPhoneWithoutCode: String? = null,
    ) : EnterPhonePresenterInfo()

    /** Confirming a phone of a signed-in (isAuth) or signing-in account. */
    @Parcelize
    data class Validate(
        override val sid: String?,
        val isAuth: Boolean,
    ) : EnterPhonePresenterInfo()
}
