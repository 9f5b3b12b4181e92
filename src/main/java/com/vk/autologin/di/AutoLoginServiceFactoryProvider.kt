/*
 * Supplies a new AutoLoginServiceFactoryImpl each time it is invoked; VkAutoLoginComponentImpl
 * passes it to newInstance.
 */
package com.vk.autologin.di

import com.vk.autologin.AutoLoginServiceFactoryImpl
import com.vk.autologin.VkAutoLoginServiceFactory

internal object AutoLoginServiceFactoryProvider : () -> VkAutoLoginServiceFactory {

    override fun invoke(): VkAutoLoginServiceFactory {
        return AutoLoginServiceFactoryImpl()
    }

}
