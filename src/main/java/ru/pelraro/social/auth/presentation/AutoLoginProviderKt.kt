/*
 * Converts VK auto-login state to AutoLoginProvider.Result; a Fail becomes an Error carrying the
 * fail's name as reason.
 */
@file:JvmName("AutoLoginProviderKt")

package ru.pelraro.social.auth.presentation

import com.vk.autologin.VkAutoLoginCallback

internal fun VkAutoLoginCallback.State.toAutoLoginResult(): AutoLoginProvider.Result {
    return when (this) {
        VkAutoLoginCallback.Success -> AutoLoginProvider.Success
        is VkAutoLoginCallback.Fail -> AutoLoginProvider.Error(name)
    }
}
