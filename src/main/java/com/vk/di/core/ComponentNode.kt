package com.vk.di.core

import com.vk.di.component.DiComponent

/**
 * A created component in the graph, with the nodes that consume it.
 */
internal class ComponentNode(
    val nodeKey: ComponentNodeKey<*>,
    val component: DiComponent,
) : Node() {
    val consumers = mutableSetOf<Node>()
}
