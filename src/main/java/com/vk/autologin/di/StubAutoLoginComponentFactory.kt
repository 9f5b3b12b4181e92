/*
 * Ignores the provider and returns the shared stub component, so every call yields the same
 * instance rather than a new one.
 */
package com.vk.autologin.di

import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider

internal class StubAutoLoginComponentFactory : DiComponentFactory<VkAutoLoginComponent> {

    override fun createComponent(
        provider : DiComponentProvider
    ) : VkAutoLoginComponent {
        return VkAutoLoginComponent.STUB
    }

}
