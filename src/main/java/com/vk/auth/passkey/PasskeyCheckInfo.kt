package com.vk.auth.passkey

import android.os.Parcelable
import com.vk.auth.passkey.web.PasskeyWebAuthScreen
import kotlinx.parcelize.Parcelize

/** What the passkey check needs: the login, auth session, fallback route and web screen. */
@Parcelize
data class PasskeyCheckInfo(
    val login: String,
    val sid: String,
    val alternative: PasskeyAlternative,
    val webAuthScreen: PasskeyWebAuthScreen,
    val isLoginPhone: Boolean = false,
) : Parcelable
