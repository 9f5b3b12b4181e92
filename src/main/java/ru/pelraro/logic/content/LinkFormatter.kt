/*
 * Contract for turning plain text in a jsoup text node into links.
 */
package ru.pelraro.logic.content

import android.content.Context
import org.jsoup.nodes.TextNode

interface LinkFormatter {
    fun formatLinks(node: TextNode, context: Context?): Boolean
}
