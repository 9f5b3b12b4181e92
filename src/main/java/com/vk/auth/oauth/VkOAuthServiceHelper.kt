package com.vk.auth.oauth

import android.os.Bundle
import com.vk.auth.oauth.vk.VkExternalAuthStartArgument

/** Packs the start arguments of a login through an outside service for [VkOAuthManager.handleOAuthLogin]. */
internal object VkOAuthServiceHelper {

    /** Key of the [VkExternalAuthStartArgument] in the args of a login through VK. */
    const val KEY_VK_EXTERNAL_AUTH_ARGUMENT = "vk_external_auth_argument"

    fun createVkArgs(argument: VkExternalAuthStartArgument): Bundle =
        Bundle().apply { putParcelable(KEY_VK_EXTERNAL_AUTH_ARGUMENT, argument) }
}
