/*
 * Resolves the single factory for a component type by searching a context and all its ancestors
 * depth first.
 */
package com.vk.di.context

import com.vk.di.component.DiComponent
import com.vk.di.component.factory.DiComponentFactoryWrapper
import kotlin.reflect.KClass

@Suppress("IMPLICIT_CAST_TO_ANY", "UNCHECKED_CAST")
internal fun <A : DiComponent> DiContextImpl.getComponentFactory(kClass: KClass<A>): DiComponentFactoryWrapper {
    // A linked set counts a wrapper once even when it is reached along two parent paths, as the
    // application's factory can be through a fragment scope's two parents.
    val foundedFactories = linkedSetOf<DiComponentFactoryWrapper>()
    collectFactories(this, kClass, foundedFactories)
    when {
        // No factory and two or more distinct factories both fail; only exactly one is returned.
        foundedFactories.isEmpty() -> throw IllegalStateException("No factory registered for $kClass")
        foundedFactories.size == 1 -> return foundedFactories.first()
        else -> throw IllegalStateException("Multiple possible factories founded: ${foundedFactories.joinToString()}")
    }
}

private fun collectFactories(
    impl: DiContextImpl,
    kc: KClass<out DiComponent>,
    set: LinkedHashSet<DiComponentFactoryWrapper>,
) {
    // Add the factory registered in this DiContext, if any
    impl.factories[kc]?.let { set.add(it) }
    // Recursively collect factories from parent DiContexts
    impl.parentDiContexts.forEach {
        collectFactories(it, kc, set)
    }
}
