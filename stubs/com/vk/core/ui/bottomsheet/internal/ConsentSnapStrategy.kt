/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): a sheet that
 * opens at the height of one content view. */
package com.vk.core.ui.bottomsheet.internal

import android.view.View

/**
 * Peeks at the height [contentView] has (at most the parent), and expands to the content.
 */
class ConsentSnapStrategy(private val contentView: View) : ContentSnapStrategy() {

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int {
        val measured = contentView.height.takeIf { it > 0 } ?: (availableHeight - unusedHeight)
        return measured.coerceIn(0, availableHeight)
    }
}
