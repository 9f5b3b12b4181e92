/*
 * Resolves the auto-login service factory through the DI component on each call; VkAutoLogin wraps
 * this in lazy, so the lookup runs once per VkAutoLogin, on first start.
 */
package com.vk.autologin

import com.vk.autologin.di.VkAutoLoginComponent
import com.vk.di.context.getWeakRefDiContext
import com.vk.di.obtainComponent

internal object AutoLoginFactoryLookup : () -> VkAutoLoginServiceFactory {

    override fun invoke(): VkAutoLoginServiceFactory {
        val context = VkAutoLoginDiFactory().getWeakRefDiContext()
        return context.obtainComponent<VkAutoLoginComponent>().autologinServiceFactory
    }

}
