/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): decides where a
 * sheet stops. */
package com.vk.core.ui.bottomsheet.internal

/**
 * Heights of a sheet shown in a parent of [availableHeight] px, whose content leaves
 * [unusedHeight] px of it free (availableHeight minus the content height).
 */
abstract class ContentSnapStrategy {

    /** Height of the collapsed (peek) state. */
    abstract fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int

    /** Gap above the content in the expanded state; 0 opens to the top of the parent. */
    open fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int =
        unusedHeight.coerceAtLeast(0)
}
