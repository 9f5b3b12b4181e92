package com.vk.auth.oauth

import android.content.Context
import android.os.Bundle
import com.vk.auth.main.AuthCallback
import com.vk.silentauth.SilentAuthInfo

/**
 * Starts sign-in through an outside service. Each call returns whether the manager took the
 * sign-in over; when it did not, the library hands the service on to its client callbacks.
 */
interface VkOAuthManager {
    fun handleOAuthLogin(service: VkOAuthService, context: Context, args: Bundle?): Boolean

    /** Links an outside service to the signed-in account; [userCallback] hears of the outcome. */
    fun handleAdditionalOAuthAuthLogin(
        oAuthService: VkOAuthService,
        context: Context,
        userCallback: AuthCallback?,
    ): Boolean = false

    /** Signs in with a silent auth user that came from an outside service. */
    fun handleSilentOAuthLogin(context: Context, silentAuthInfo: SilentAuthInfo): Boolean = false
}
