/*
 * Adapts a lambda into a DiComponentFactory. Each createComponent call invokes factoryProvider
 * anew and delegates to the returned factory, so the factory is never cached.
 */
package com.vk.di.context.configuraton

import com.vk.di.component.DiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentProvider

internal class ProxyDiComponentFactory<A : DiComponent>(
    private val factoryProvider: () -> DiComponentFactory<A>,
) : DiComponentFactory<A> {

    override fun createComponent(provider: DiComponentProvider): A {
        return factoryProvider().createComponent(provider)
    }
}
