/*
 * Stateless, shared action that calls onTertiaryButtonClick on whatever VkClientAuthCallback it is
 * applied to.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.main.VkClientAuthCallback

internal class TertiaryButtonClickAction : (VkClientAuthCallback) -> Unit {

    override fun invoke(callback: VkClientAuthCallback) {
        callback.onTertiaryButtonClick()
    }

    companion object {

        val instance: TertiaryButtonClickAction = TertiaryButtonClickAction()
    }
}
