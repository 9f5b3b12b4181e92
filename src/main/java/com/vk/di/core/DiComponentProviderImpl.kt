/*
 * Resolves the components a factory requests while it creates a component, and records the nodes
 * it resolved. Each obtainComponent builds a ComponentNodeKey and returns the result of
 * legacyGetComponent when that is non-null. Otherwise it asks the owner context for the node,
 * appends the node to componentNodes and returns its component. Components found through the
 * legacy path are not recorded.
 */
package com.vk.di.core

import com.vk.di.ComponentKey
import com.vk.di.component.DiComponent
import com.vk.di.component.WithKeyOnlyDiComponent
import com.vk.di.component.factory.DiComponentProvider
import com.vk.di.context.DiContextImpl
import kotlin.reflect.KClass

internal class DiComponentProviderImpl(
    private val diContextImpl: DiContextImpl,
) : DiComponentProvider {

    private val componentNodes = mutableListOf<ComponentNode>()

    @Suppress("UNCHECKED_CAST")
    override fun <C : DiComponent> obtainComponent(kClass: KClass<C>): C {
        val key = ComponentNodeKey(kClass)
        val existed = diContextImpl.legacyGetComponent(key)
        if (existed != null) {
            return existed as C
        }

        val foundNode = diContextImpl.ownerContextOf(key).getComponentNode(key)
        componentNodes += foundNode
        return foundNode.component as C
    }

    @Suppress("UNCHECKED_CAST")
    override fun <C : WithKeyOnlyDiComponent> obtainComponent(componentKey: ComponentKey<C>): C {
        val key = ComponentNodeKey(componentKey.kClass, componentKey)
        val existed = diContextImpl.legacyGetComponent(key)
        if (existed != null) {
            return existed as C
        }

        val foundNode = diContextImpl.ownerContextOf(key).getComponentNode(key)
        componentNodes += foundNode
        return foundNode.component as C
    }

    /**
     * Returns the live list rather than a copy, so nodes obtained after this call also appear in
     * it.
     */
    fun getObtainedComponentNodes(): List<ComponentNode> = componentNodes
}
