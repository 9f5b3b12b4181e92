/*
 * This is the keyed counterpart of ProxyDiComponentFactory. Every createComponent call first
 * invokes factoryProvider, then passes provider and componentKey to the returned factory. The
 * factory is never cached, so the lambda runs once per created component.
 */
package com.vk.di.context.configuraton

import com.vk.di.ComponentKey
import com.vk.di.component.WithKeyOnlyDiComponent
import com.vk.di.component.factory.DiComponentProvider
import com.vk.di.component.factory.DiComponentWithKeyFactory

internal class ProxyDiComponentWithKeyFactory<C : WithKeyOnlyDiComponent, K : ComponentKey<C>>(
    private val factoryProvider: () -> DiComponentWithKeyFactory<C, K>,
) : DiComponentWithKeyFactory<C, K> {

    override fun createComponent(provider: DiComponentProvider, componentKey: K): C =
        factoryProvider().createComponent(provider, componentKey)
}
