/*
 * Maps the VK silent-auth source to VkIdAuthSource: AUTOLOGIN becomes AutoLogin, every other
 * source becomes Auth.
 */
@file:JvmName("MapperKt")

package ru.pelraro.social.auth.domain

import com.vk.auth.main.SilentAuthSource
import ru.pelraro.credentialsexchanger.data.entity.VkIdAuthSource

internal fun SilentAuthSource.toVkIdAuthSource(): VkIdAuthSource {
    return when (this) {
        SilentAuthSource.AUTOLOGIN -> VkIdAuthSource.AutoLogin
        else -> VkIdAuthSource.Auth
    }
}
