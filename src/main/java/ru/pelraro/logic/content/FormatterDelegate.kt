/*
 * Walks a jsoup tree and hands each text node outside anchor elements to the LinkFormatter,
 * passing the context through. pop takes from the list head while addAll appends at the tail, so
 * nodes are visited level by level. Anchor subtrees are skipped entirely.
 */
package ru.pelraro.logic.content

import android.content.Context
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode
import java.util.LinkedList

class FormatterDelegate() {

    fun formatLinks(parent: Node, formatter: LinkFormatter, context: Context?) {
        val stack = LinkedList<Node>()
        stack.add(parent)
        while (!stack.isEmpty()) {
            val element = stack.pop()
            // Text inside existing links is left untouched
            if (isLinkElement(element)) continue

            val nodes = element.childNodes()
            if (nodes.isEmpty() && element is TextNode) {
                formatter.formatLinks(element, context)
            } else {
                stack.addAll(nodes)
            }
        }
    }

    private fun isLinkElement(element: Node) = element is Element && LINK_TAG == element.tagName()

    companion object {
        private const val LINK_TAG = "a"
    }


}
