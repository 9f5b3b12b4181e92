package com.vk.auth.ui.password.askpassword

import android.os.Parcelable
import com.vk.silentauth.SilentTokenProviderInfo
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** What the password screen asks the password for; [VkAskPasswordPresenter] acts on each kind. */
sealed class VkAskPasswordData : Parcelable {

    /** The account shown above the password field. */
    @Parcelize
    data class User(
        val fullName: String?,
        val phone: String?,
        val avatar: String?,
    ) : Parcelable
}

/** Extends a partial token of [appId]; the hash comes from the extend request. */
@Parcelize
data class VkExtendPartialTokenData(
    val partialToken: String,
    val extendHash: String,
    val appId: Int,
) : VkAskPasswordData()

/** Extends a silent token with the tokens of the other providers on the device. */
@Parcelize
data class VkExtendSilentTokenData(
    val silentToken: String,
    val silentTokenUuid: String,
    val silentTokenProviderInfoItems: @RawValue List<SilentTokenProviderInfo>,
) : VkAskPasswordData()

/** Sign-in by login (or phone) and password within the check with [sid]. */
@Parcelize
data class VkAskPasswordForLoginData(
    val login: String,
    val sid: String?,
    val isPhoneSid: Boolean = false,
) : VkAskPasswordData()

/** Migration of an account of another service: the password confirms the check [sid]. */
@Parcelize
data class VkcMigrationPasswordForLoginData(
    val sid: String,
    val user: User?,
) : VkAskPasswordData()

/** Sign-in with a super-app token that needs the password of [user]. */
@Parcelize
data class VkAskPasswordSATLoginData(
    val sat: String,
    val user: User?,
) : VkAskPasswordData()

/** Sign-in by e-mail: the login and the password typed on the fast login screen. */
@Parcelize
data class VkAskPasswordEmailLoginData(
    val login: String,
    val password: String?,
) : VkAskPasswordData()
