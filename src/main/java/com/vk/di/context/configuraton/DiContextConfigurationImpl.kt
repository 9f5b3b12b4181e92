/*
 * Each registration first checks that the given context is a DiContextImpl flagged as the
 * application context, and throws IllegalArgumentException otherwise, so nothing is registered on
 * any other context. It then wraps the factory in a DiComponentFactoryWrapperImpl and passes it,
 * with its KClass, to that context. The provider overloads first wrap the lambda in a proxy
 * factory, so the lambda runs only when a component is created, not at registration.
 */
package com.vk.di.context.configuraton

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentFactoryWrapperImpl
import com.vk.di.component.factory.DiComponentWithKeyFactory
import com.vk.di.context.DiContext
import com.vk.di.context.DiContextImpl
import kotlin.reflect.KClass

internal class DiContextConfigurationImpl(
    private val diContext: DiContext,
) : DiContextConfiguration() {

    @Suppress("UNCHECKED_CAST")
    override fun <C : DiComponent> registerComponentFactory(
        kClass: KClass<C>,
        factory: DiComponentFactory<C>,
    ) {
        // The is-check also smart-casts diContext to DiContextImpl, which lets this line read
        // isApplicationDiContext and lets the call below reach registerComponentFactory.
        if (diContext !is DiContextImpl || !diContext.isApplicationDiContext) {
            throw IllegalArgumentException("Configuration is allowed only for Application.diContext")
        }

        // The key-related type parameters are set to Nothing because a plain factory has no key.
        diContext.registerComponentFactory(
            kClass = kClass,
            factory = DiComponentFactoryWrapperImpl<C, Nothing, Nothing>(factory)
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <C : WithKeyOnlyDiComponent, K : ComponentKey<C>> registerComponentFactory(
        kClass: KClass<C>,
        factory: DiComponentWithKeyFactory<C, K>,
    ) {
        if (diContext !is DiContextImpl || !diContext.isApplicationDiContext) {
            throw IllegalArgumentException("Configuration is allowed only for Application.diContext")
        }

        // This is the mirror of the plain case: the first type parameter is Nothing, and the keyed
        // slots take C and K.
        diContext.registerComponentFactory(
            kClass = kClass,
            factory = DiComponentFactoryWrapperImpl<Nothing, C, K>(factory)
        )
    }

    override fun <C : DiComponent> registerComponentFactory(
        kClass: KClass<C>,
        factoryProvider: () -> DiComponentFactory<C>,
    ) {
        if (diContext !is DiContextImpl || !diContext.isApplicationDiContext) {
            throw IllegalArgumentException("Configuration is allowed only for Application.diContext")
        }

        // ProxyDiComponentFactory does not call factoryProvider here; it calls it again on each
        // createComponent.
        diContext.registerComponentFactory(
            kClass = kClass,
            factory = DiComponentFactoryWrapperImpl<C, Nothing, Nothing>(
                ProxyDiComponentFactory(
                    factoryProvider = factoryProvider
                )
            )
        )
    }

    override fun <C : WithKeyOnlyDiComponent, K : ComponentKey<C>> registerWithKeyComponentFactory(
        kClass: KClass<C>,
        factoryProvider: () -> DiComponentWithKeyFactory<C, K>,
    ) {
        if (diContext !is DiContextImpl || !diContext.isApplicationDiContext) {
            throw IllegalArgumentException("Configuration is allowed only for Application.diContext")
        }

        diContext.registerComponentFactory(
            kClass = kClass,
            factory = DiComponentFactoryWrapperImpl<Nothing, C, K>(
                ProxyDiComponentWithKeyFactory(
                    factoryProvider = factoryProvider
                )
            )
        )
    }
}
