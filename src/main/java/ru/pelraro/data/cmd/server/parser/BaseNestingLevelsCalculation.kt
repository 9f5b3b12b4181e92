/*
 * Computes how deep each element sits in a forest described by id and parent-id pairs. A subclass
 * supplies the flat element list, buildParamsFromElements links the elements into
 * parent-to-children nodes, and buildNestingLevels walks each root breadth-first. Roots get level
 * 0, their children level 1, and so on, and the map is keyed by element id.
 */
package ru.pelraro.data.cmd.server.parser

import java.util.LinkedList
import java.util.Queue
import org.json.JSONException

abstract class BaseNestingLevelsCalculation {

    @Throws(JSONException::class)
    protected abstract fun getElements(): List<Element>

    @Throws(JSONException::class)
    fun getNestingLevelsMap(): Map<Long, Int> {
        val elements = getElements()
        val params = buildParamsFromElements(elements)
        return buildNestingLevels(params)
    }

    private fun buildParamsFromElements(elements: List<Element>): Params {
        val nodesMap = LinkedHashMap<Long, Node>()
        val roots = arrayListOf<Long>()
        elements.forEach { element ->
            if (element.parentId == null || element.parentId == -1L) {
                roots += element.id
            } else {
                // Nodes are looked up by id before creating, so an id seen first as a parent and
                // later as a child resolves to the same node object.
                val parentNode = nodesMap[element.parentId] ?: Node(element.parentId)
                val node = nodesMap[element.id] ?: Node(element.id)
                parentNode.children += node
                nodesMap[element.parentId] = parentNode
                nodesMap[element.id] = node
            }
        }
        return Params(roots, nodesMap)
    }

    private fun buildNestingLevels(params: Params): Map<Long, Int> {
        //map of element id to its nesting level
        val result = LinkedHashMap<Long, Int>()
        for (rootId in params.roots) {
            // A root with no children has no node in the map but still gets level 0.
            val root = params.map[rootId]
            result[rootId.toLong()] = 0
            if (root != null) {
                val deque: Queue<Node> = LinkedList(root.children)
                var toProcess = 0
                var nestingCounter = 0; var childrenSize = 0
                while (deque.isNotEmpty()) {
                    // A new level starts once all nodes queued for the previous level are handled.
                    // For a root with children A and B, where A has child C: the queue [A,B] gives
                    // level 1 with size 2, A and B get 1, then the queue [C] gives level 2 and C
                    // gets 2.
                    if (toProcess == childrenSize) {
                        nestingCounter++
                        childrenSize = deque.size
                        toProcess = 0
                    }
                    toProcess++
                    val node = deque.remove()
                    result[node.id] = nestingCounter
                    deque += node.children
                }
            }
        }
        return result
    }

    private data class Params(
        val roots: List<Long>,
        val map: Map<Long, Node>
                             )

    private class Node(
        var id: Long,
        val children: MutableList<Node> = mutableListOf()
                           )

    protected data class Element(val id: Long, val parentId: Long?)

}
