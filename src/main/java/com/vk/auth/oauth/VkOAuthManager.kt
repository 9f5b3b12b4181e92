package com.vk.auth.oauth

import android.content.Context
import android.os.Bundle

/** Starts sign-in through an outside service. */
interface VkOAuthManager {
    fun handleOAuthLogin(service: VkOAuthService, context: Context, args: Bundle?)
}
