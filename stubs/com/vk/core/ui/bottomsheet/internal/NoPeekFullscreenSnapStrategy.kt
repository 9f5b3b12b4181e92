/* Stand-in for the maker's UI kit bottom sheet (package not in the first commit): a full-screen
 * sheet with no collapsed state. */
package com.vk.core.ui.bottomsheet.internal

class NoPeekFullscreenSnapStrategy : ContentSnapStrategy() {

    override fun measureSnapHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int = availableHeight

    override fun measureContentHeight(unusedHeight: Int, availableHeight: Int, parentWidth: Int): Int = 0
}
