/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): the sheet takes
 * the height of its content. */
package com.vk.core.ui.bottomsheet.internal

/**
 * Peeks at the full content height, or at most half the parent when [halfPeek]; with
 * [fitToContent] false the expanded sheet fills the parent.
 */
class DynamicContentSnapStrategy(
    private val halfPeek: Boolean = false,
    private val fitToContent: Boolean = true,
) : ContentSnapStrategy() {

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        val content = (availableHeight - unusedHeight).coerceAtLeast(0)
        return if (halfPeek) minOf(content, availableHeight / 2) else content
    }

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int =
        if (fitToContent) unusedHeight.coerceAtLeast(0) else 0
}
