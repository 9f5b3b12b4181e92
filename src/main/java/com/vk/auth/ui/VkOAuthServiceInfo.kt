package com.vk.auth.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.SilentAuthInfo

/**
 * How an outside sign-in service is shown: its short alias for statistics and links, the colour
 * of its strip in the accounts list and its small icon (0 / null: none of its own).
 */
enum class VkOAuthServiceInfo(
    val oAuthService: VkOAuthService,
    val alias: String,
    @ColorRes val silentBorderColor: Int = 0,
    @DrawableRes val appIcon24: Int? = null,
) {
    OK(VkOAuthService.OK, "ok"),
    MAILRU(VkOAuthService.MAILRU, "mail"),
    GOOGLE(VkOAuthService.GOOGLE, "google"),
    YANDEX(VkOAuthService.YANDEX, "yandex"),
    ESIA(VkOAuthService.ESIA, "esia"),
    SBER(VkOAuthService.SBER, "sber"),
    TINKOFF(VkOAuthService.TINKOFF, "tinkoff"),
    ALFA(VkOAuthService.ALFA, "alfa"),
    PASSKEY(VkOAuthService.PASSKEY, "passkey");

    companion object {
        fun fromOAuthService(service: VkOAuthService): VkOAuthServiceInfo? =
            entries.firstOrNull { it.oAuthService == service }

        /**
         * The service whose app gave this silent-auth user: the one whose alias is a segment of
         * the providing app's package name; null for the ID service's own apps.
         */
        fun fromAuthInfo(info: SilentAuthInfo): VkOAuthServiceInfo? {
            val segments = info.applicationProviderPackage?.split('.').orEmpty()
            return entries.firstOrNull { it.alias in segments }
        }
    }
}
