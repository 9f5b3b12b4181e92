/*
 * Real DI component whose factory property comes from newInstance with
 * AutoLoginServiceFactoryProvider; its nested Factory builds a new component on each
 * createComponent call.
 */
package com.vk.autologin.di

import com.vk.autologin.VkAutoLoginServiceFactory
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider
import com.vk.di.dependency.newInstance

internal class VkAutoLoginComponentImpl : VkAutoLoginComponent {

    override val autologinServiceFactory: VkAutoLoginServiceFactory by newInstance(AutoLoginServiceFactoryProvider)

    internal class Factory : DiComponentFactory<VkAutoLoginComponent> {

        override fun createComponent(
            provider: DiComponentProvider
        ): VkAutoLoginComponent {
            // The provider is not read here; a fresh component is returned each time.
            return VkAutoLoginComponentImpl()
        }

    }

}
