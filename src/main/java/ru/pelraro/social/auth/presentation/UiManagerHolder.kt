/*
 * Process-wide holder for one VK self-auth UI manager and its optional custom icon settings. The
 * manager is created lazily on the first getOrCreateAuthUiManager call and reused afterwards, even
 * if a later call passes different uiInfo. Icons and the enable flag are stored separately and
 * only take effect when applyCustomUi runs after the manager exists.
 */
package ru.pelraro.social.auth.presentation

import com.vk.auth.main.VkClientAuthUiManager
import com.vk.auth.main.VkClientUiInfo
import com.vk.auth.self.VkCustomization
import com.vk.auth.self.VkSelfAuthUiManager
import com.vk.auth.self.utils.changeUiForOneAuthFlow

internal object UiManagerHolder {

    private var authUiManager: VkSelfAuthUiManager? = null
    private var customUiEnabled: Boolean = false
    private var customLightIconRes: Int = 0
    private var customDarkIconRes: Int = 0

    fun getOrCreateAuthUiManager(uiInfo: VkClientUiInfo): VkClientAuthUiManager {
        return authUiManager ?: VkSelfAuthUiManager(
            uiInfo = uiInfo,
            enablePhoneSelector = false,
            customization = VkCustomization.Default,
        ).also { authUiManager = it }
    }

    fun setCustomUiEnabled(value: Boolean) {
        customUiEnabled = value
    }

    fun setCustomIcons(icCustomVkIdLight: Int, icCustomVkIdDark: Int) {
        customLightIconRes = icCustomVkIdLight
        customDarkIconRes = icCustomVkIdDark
    }

    /**
     * Does nothing while custom UI is disabled or before any manager was created; icon ids are
     * still 0 if setCustomIcons was never called.
     */
    fun applyCustomUi() {
        val current = authUiManager
        if (customUiEnabled && current != null) {
            current.changeUiForOneAuthFlow(
                customization = VkCustomization.MailRu(
                    lightIcon = customLightIconRes,
                    darkIcon = customDarkIconRes,
                )
            )
        }
    }

}
