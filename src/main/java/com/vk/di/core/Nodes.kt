/*
 * Registry of graph nodes keyed by NodeKey, plus helpers that link a consumer node and a component
 * node in both directions.
 */
package com.vk.di.core

internal class Nodes {
    private val keyToNodeMap = mutableMapOf<NodeKey, Node>()

    val entries: Collection<Node>
        get() = keyToNodeMap.values

    fun getNode(key: NodeKey): Node? {
        return keyToNodeMap[key]
    }

    /**
     * defaultValue runs only when the key is absent; an existing node is returned without calling
     * it.
     */
    fun getOrAddNode(key: NodeKey, defaultValue: () -> Node): Node {
        return keyToNodeMap.getOrPut(key, defaultValue)
    }

    /**
     * Replaces any node already stored under the key.
     */
    fun addNode(key: NodeKey, node: Node) {
        keyToNodeMap[key] = node
    }

    fun removeNode(key: NodeKey) {
        keyToNodeMap.remove(key)
    }

    companion object {

        /**
         * Updates both sides together so that consumers and dependencies stay mirror images;
         * detach undoes exactly what attach added.
         */
        fun attachConsumerToDependency(consumer: Node, dependency: ComponentNode) {
            dependency.consumers.add(consumer)
            consumer.dependencies.add(dependency)
        }

        fun detachConsumerFromDependency(consumer: Node, dependency: ComponentNode) {
            dependency.consumers.remove(consumer)
            consumer.dependencies.remove(dependency)
        }

    }
}
