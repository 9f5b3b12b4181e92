/*
 * Base of the graph nodes; each node tracks the component nodes it depends on.
 */
package com.vk.di.core

internal sealed class Node {
    val dependencies = mutableSetOf<ComponentNode>()
}
