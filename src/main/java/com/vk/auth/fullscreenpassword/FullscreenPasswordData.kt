package com.vk.auth.fullscreenpassword

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the full-screen password step needs: the login, whether it is a phone, the auth session
 * id and whether another way to confirm can be offered.
 */
@Parcelize
data class FullscreenPasswordData(
    val login: String,
    val isLoginPhone: Boolean,
    val sid: String?,
    val confirmAnotherWay: Boolean,
) : Parcelable
