/*
 * Component whose factory getter always returns the shared stub factory, whose create throws.
 */
package com.vk.autologin.di

import com.vk.autologin.VkAutoLoginServiceFactory

internal class StubAutoLoginComponent : VkAutoLoginComponent {

    override val autologinServiceFactory: VkAutoLoginServiceFactory
        get() = VkAutoLoginServiceFactory.STUB

}
