package com.vk.auth.validation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the sign-in host opens to validate the account's phone. */
sealed class VkValidateRouterInfo : Parcelable {

    abstract val sid: String
    abstract val isAuth: Boolean

    /** The phone entry screen of the validation; [isChangePhone] when a new number replaces the old. */
    @Parcelize
    data class EnterPhone(
        override val sid: String,
        val isChangePhone: Boolean,
        override val isAuth: Boolean,
    ) : VkValidateRouterInfo()

    companion object {
        /** The intent extra under which the sign-in host gets the info. */
        const val KEY_VALIDATION_DATA = "validationData"
    }
}
