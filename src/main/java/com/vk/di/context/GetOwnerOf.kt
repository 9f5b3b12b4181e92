/*
 * Finds which context in a hierarchy owns a component type, by collecting every context, this one
 * and its ancestors, that lists the type or one of its supertypes among its associated components.
 */
package com.vk.di.context

import com.vk.di.component.DiComponent
import kotlin.reflect.KClass

internal fun DiContextImpl.getOwnerOf(kClass: KClass<out DiComponent>): DiContextImpl {
    val foundedDiContextImpl = linkedSetOf<DiContextImpl>()
    collectOwners(this, kClass, foundedDiContextImpl)
    when {
        foundedDiContextImpl.isEmpty() -> throw IllegalStateException("No owner registered for $kClass")
        // With several candidates, the one listing the exact class wins: if X extends
        // FragmentDiComponent and one context lists X while another lists FragmentDiComponent, the
        // first is returned.
        foundedDiContextImpl.size == 1 -> return foundedDiContextImpl.first()
        else -> {
            val exactly = foundedDiContextImpl.filter { it.associatedComponents.contains(kClass) }
            if (exactly.size == 1) {
                return exactly.first()
            }
            if (exactly.size > 1) {
                throw IllegalStateException("Multiple possible owners founded: ${exactly.joinToString()}")
            }
            throw IllegalStateException("Multiple possible owners founded: ${foundedDiContextImpl.joinToString()}")
        }
    }
}

private fun collectOwners(
    impl: DiContextImpl,
    kc: KClass<out DiComponent>,
    set: LinkedHashSet<DiContextImpl>,
) {
    // Try to find owner in this DiContext
    impl.associatedComponents.forEach {
        // The associated class is tested as a supertype of kc, so a broader association matches
        // narrower requests.
        if (it.java.isAssignableFrom(kc.java)) {
            set.add(impl)
        }
    }
    // Try to find owner in one of parent DiContext
    impl.parentDiContexts.forEach {
        collectOwners(it, kc, set)
    }
}
