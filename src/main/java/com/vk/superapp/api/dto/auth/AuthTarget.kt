package com.vk.superapp.api.dto.auth

import android.os.Parcelable
import com.vk.api.sdk.auth.AccountProfileType
import kotlinx.parcelize.Parcelize

/** What kind of account a sign-in aims at and how it was started. */
@Parcelize
data class AuthTarget(
    val accountTypeHint: AccountProfileType? = null,
    val supportsCardAuthorization: Boolean = false,
    val isDirectLogin: Boolean = false,
    val isFastLoginOrSilentLogin: Boolean = false,
    val isRestore: Boolean = false,
) : Parcelable {
    fun isRestoreLogin(): Boolean = isRestore
}
