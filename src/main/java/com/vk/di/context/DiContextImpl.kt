/*
 * Keeps a graph of component nodes and context nodes, builds each component on its first request
 * and frees it once nothing depends on it. obtainComponent first asks the legacy holder, then
 * finds the key's owner context, has it get or build the node, and links this context's node to
 * that node as a consumer. Dependencies a factory obtains through its provider become edges from
 * the new node. onCleared removes this context's node and walks the dependencies, removing any
 * node left without consumers. Obtaining and releasing share one lock across all instances.
 */
package com.vk.di.context

import com.vk.di.ObtainComponent
import com.vk.di.component.DiComponent
import com.vk.di.component.PermanentDiComponent
import com.vk.di.component.factory.DiComponentFactoryWrapper
import com.vk.di.core.ComponentNode
import com.vk.di.core.ComponentNodeKey
import com.vk.di.core.DiComponentProviderImpl
import com.vk.di.core.DiContextNode
import com.vk.di.core.DiContextNodeKey
import com.vk.di.core.Node
import com.vk.di.core.Nodes
import java.util.HashSet
import java.util.LinkedHashMap
import kotlin.reflect.KClass

internal class DiContextImpl(
    val name: String? = null,
    applicationDiContext: DiContextImpl?,
    val parentDiContexts: List<DiContextImpl>,
    associatedComponents: List<KClass<out DiComponent>>,
    private val obtainComponentHolder: ObtainComponent,
    private val newHierarchyEnabled: Boolean
) : DiContext {

    /**
     * A null argument makes this context the application context; isApplicationDiContext checks
     * for exactly that.
     */
    private val applicationDiContext: DiContextImpl = applicationDiContext ?: this

    private val nodeGraph: Nodes = Nodes()

    /**
     * Factories registered on this context, keyed by component class; in the old hierarchy,
     * lookups use only the application context's map.
     */
    private val factoryMap = LinkedHashMap<KClass<out DiComponent>, DiComponentFactoryWrapper>()
    val factories: Map<KClass<out DiComponent>, DiComponentFactoryWrapper>
        get() = factoryMap

    var associatedComponents = associatedComponents
        private set

    val nodes: Collection<Node> get() = nodeGraph.entries

    fun <C : DiComponent> registerComponentFactory(kClass: KClass<C>, factory: DiComponentFactoryWrapper) {
        factoryMap[kClass] = factory
    }

    val isApplicationDiContext: Boolean
        get() = this.applicationDiContext == this

    /**
     * Fetched from the graph, or added there on first access, so this context links to a single
     * node.
     */
    private val diContextNode: DiContextNode
        get() {
            val diContextNodeKey = DiContextNodeKey(this)
            return nodeGraph.getOrAddNode(diContextNodeKey) { DiContextNode(diContextNodeKey, this) } as DiContextNode
        }

    /**
     * Copies the dependency set first, because detaching edits it during the loop. Each dependency
     * is released by its owner context, which removes it only if no consumer is left.
     */
    private fun detachAndRemoveSelf() {
        val diContext = diContextNode

        val dependencies = HashSet(diContext.dependencies)
        dependencies.forEach { node ->
            Nodes.detachConsumerFromDependency(diContextNode, node)
            ownerContextOf(node.nodeKey).releaseIfUnused(node)
        }
        nodeGraph.removeNode(diContextNode.nodeKey)
    }

    /**
     * Recursive: removing a node's edges can leave its dependencies unused, and their owners then
     * release them in turn. For example, if A depends on B and A loses its last consumer, A is
     * removed, then B too if A was B's only consumer.
     */
    private fun releaseIfUnused(node: ComponentNode) {
        if (node.consumers.isEmpty()) {
            HashSet(node.dependencies).forEach { dependency ->
                Nodes.detachConsumerFromDependency(node, dependency)
                ownerContextOf(dependency.nodeKey).releaseIfUnused(dependency)
            }
            nodeGraph.removeNode(node.nodeKey)
        }
    }

    fun getComponentNode(componentNodeKey: ComponentNodeKey<out DiComponent>): ComponentNode {
        // Reuses the node stored under this key only if it is a ComponentNode; otherwise it builds
        // the component.
        val node = nodeGraph.getNode(componentNodeKey)?.takeIf { it is ComponentNode } as ComponentNode?
            ?: run {
                val factory = componentFactoryFor(componentNodeKey)
                // A new provider for each build records the nodes the factory obtains, so they can
                // be wired as this node's dependencies.
                val diComponentProviderImpl = DiComponentProviderImpl(this)
                val component = factory.createComponent(diComponentProviderImpl, componentNodeKey.componentKey)
                val node = ComponentNode(componentNodeKey, component)
                nodeGraph.addNode(componentNodeKey, node)
                diComponentProviderImpl.getObtainedComponentNodes().forEach {
                    Nodes.attachConsumerToDependency(node, it)
                }

                // Permanent components get this context's node as a consumer, so they stay until
                // this context is cleared.
                if (component is PermanentDiComponent) {
                    Nodes.attachConsumerToDependency(diContextNode, node)
                }

                node
            }

        return node
    }

    /**
     * The new hierarchy finds the factory by class through getComponentFactory. The old one uses
     * only the application context's map, and an unregistered class throws IllegalStateException.
     */
    private fun componentFactoryFor(key: ComponentNodeKey<*>) = when {
        newHierarchyEnabled -> getComponentFactory(key.kClass)
        else -> applicationDiContext.factories[key.kClass] ?: error("No factory registered for ${key.kClass}")
    }

    fun legacyGetComponent(componentNodeKey: ComponentNodeKey<out DiComponent>): DiComponent? =
        obtainComponentHolder.obtainDiComponent(componentNodeKey.kClass, componentNodeKey.componentKey)

    fun <C : DiComponent> obtainComponent(componentNodeKey: ComponentNodeKey<C>): C =
        // Legacy components take precedence over the DI graph.
        @Suppress("UNCHECKED_CAST")
        legacyGetComponent(componentNodeKey) as? C ?: run {
            // The owner context builds and stores the node, but the edge starts at this context's
            // node, so clearing this context releases what it obtained.
            val context = ownerContextOf(componentNodeKey)
            val componentNode = synchronized(obtainReleaseLock) {
                context.getComponentNode(componentNodeKey).also {
                    Nodes.attachConsumerToDependency(diContextNode, it)
                }
            }
            (componentNode.component as C)
        }

    /**
     * Takes the same lock as obtainComponent, so no node is attached while this context's nodes
     * are being removed.
     */
    fun onCleared() {
        synchronized(obtainReleaseLock) { detachAndRemoveSelf() }
    }

    /**
     * Returns the context that creates and holds the component for the given key.
     */
    fun ownerContextOf(componentNodeKey: ComponentNodeKey<*>) =
        if (newHierarchyEnabled) {
            getOwnerOf(componentNodeKey.kClass)
        } else {
            // In the old hierarchy, the application context owns every component.
            applicationDiContext
        }

    companion object {
        /**
         * Shared by every instance, because edges cross between the graphs of different contexts,
         * and obtain and release must not interleave.
         */
        private val obtainReleaseLock = Any()
    }
}
