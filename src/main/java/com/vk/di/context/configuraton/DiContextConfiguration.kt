/*
 * Declares how component factories are registered: plain components take a DiComponentFactory,
 * key-only components take a DiComponentWithKeyFactory, and each kind can be given either directly
 * or through a provider lambda. The four inline reified overloads take the KClass from the type
 * argument and forward to the matching abstract method, so callers need not pass the class
 * themselves.
 */
package com.vk.di.context.configuraton

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent
import com.vk.di.component.factory.DiComponentFactory
import com.vk.di.component.factory.DiComponentWithKeyFactory
import kotlin.reflect.KClass

/**
 * Must be used only with [Application.diContext]
 */
abstract class DiContextConfiguration {

    abstract fun <C : DiComponent> registerComponentFactory(
        kClass: KClass<C>,
        factory: DiComponentFactory<C>,
    )

    abstract fun <C : WithKeyOnlyDiComponent, K : ComponentKey<C>> registerComponentFactory(
        kClass: KClass<C>,
        factory: DiComponentWithKeyFactory<C, K>,
    )

    abstract fun <C : DiComponent> registerComponentFactory(
        kClass: KClass<C>,
        factoryProvider: () -> DiComponentFactory<C>,
    )

    /**
     * This has a different name from the other provider overload because both take a KClass and a
     * lambda, and they would erase to the same JVM signature.
     */
    abstract fun <C : WithKeyOnlyDiComponent, K : ComponentKey<C>> registerWithKeyComponentFactory(
        kClass: KClass<C>,
        factoryProvider: () -> DiComponentWithKeyFactory<C, K>,
    )


    inline fun <reified A : DiComponent> registerComponentFactory(
        factory: DiComponentFactory<A>,
    ) = registerComponentFactory(A::class, factory)

    inline fun <reified A : WithKeyOnlyDiComponent, reified K : ComponentKey<A>> registerComponentFactory(
        factory: DiComponentWithKeyFactory<A, K>,
    ) = registerComponentFactory(A::class, factory)

    /**
     * The lambda is noinline because it is passed on as a stored value rather than called in
     * place.
     */
    inline fun <reified A : DiComponent> registerComponentFactory(
        noinline factoryProvider: () -> (DiComponentFactory<A>),
    ) = registerComponentFactory(A::class, factoryProvider)

    inline fun <reified A : WithKeyOnlyDiComponent, reified K : ComponentKey<A>> registerWithKeyComponentFactory(
        noinline factoryProvider: () -> DiComponentWithKeyFactory<A, K>,
    ) = registerWithKeyComponentFactory(A::class, factoryProvider)
}
