/*
 * Exposes the verification account fragment factory through a DI component, with a stub
 * implementation. STUB_FACTORY builds a new DiComponentFactory object on each read, but every one
 * ignores its provider and returns the single STUB component. That component's factory is always
 * VkVerificationAccountFragmentFactory.STUB.
 */
package com.vk.superapp.verification.account.di

import com.vk.di.component.ApplicationDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider
import com.vk.superapp.verification.account.VkVerificationAccountFragmentFactory

interface VerificationAccountComponent : ApplicationDiComponent {

    val vkVerificationAccountFragmentFactory: VkVerificationAccountFragmentFactory

    companion object {
        private val STUB: VerificationAccountComponent =
            object : VerificationAccountComponent {
                private val stubFactory: VkVerificationAccountFragmentFactory =
                    VkVerificationAccountFragmentFactory.STUB

                override val vkVerificationAccountFragmentFactory: VkVerificationAccountFragmentFactory
                    get() = stubFactory
            }

        val STUB_FACTORY: DiComponentFactory<VerificationAccountComponent>
            get() = object : DiComponentFactory<VerificationAccountComponent> {
                override fun createComponent(provider: DiComponentProvider): VerificationAccountComponent {
                    return STUB
                }
            }
    }
}
