/*
 * Application DI component that exposes the auto-login service factory, plus a stub component and
 * stub factory for setups without the real implementation.
 */
package com.vk.autologin.di

import com.vk.autologin.VkAutoLoginServiceFactory
import com.vk.di.component.ApplicationDiComponent
import com.vk.di.component.factory.DiComponentFactory

interface VkAutoLoginComponent : ApplicationDiComponent {

    val autologinServiceFactory: VkAutoLoginServiceFactory

    companion object {

        internal val STUB: VkAutoLoginComponent = StubAutoLoginComponent()

        /**
         * A getter, so each read builds a new factory object, though each of them returns the same
         * STUB.
         */
        val STUB_FACTORY: DiComponentFactory<VkAutoLoginComponent> get() = StubAutoLoginComponentFactory()

    }

}
