/*
 * Configures the SuperappKit builder for VK auth: stores the custom icons in UiManagerHolder, gets
 * or creates the shared UI manager, then hands both the UI info and that manager to the builder.
 */
@file:JvmName("UiManagerHolderKt")

package ru.pelraro.social.auth.presentation

import com.vk.auth.main.VkClientUiInfo
import com.vk.superapp.SuperappKitConfig

internal fun SuperappKitConfig.Builder.configureSuperappKit(
    uiInfo: VkClientUiInfo,
    customVkIdLightIcon: Int,
    customVkIdDarkIcon: Int,
) {
    UiManagerHolder.setCustomIcons(
        icCustomVkIdLight = customVkIdLightIcon,
        icCustomVkIdDark = customVkIdDarkIcon,
    )
    val uiManager = UiManagerHolder.getOrCreateAuthUiManager(uiInfo = uiInfo)
    setAuthUiManagerData(uiInfo)
    setAuthUiManager(uiManager)
}
