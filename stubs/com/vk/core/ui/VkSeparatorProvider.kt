// Stand-in for the maker's list separator provider (package absent from the project): tells a VkDecoration what goes
// above each row of an adapter.
package com.vk.core.ui

interface VkSeparatorProvider {
    /** [VkDecoration.TYPE_NONE], [VkDecoration.TYPE_LINE] or [VkDecoration.TYPE_TOP_SPACE] for the row at [position]. */
    fun getSeparatorType(position: Int): Int

    /** Extra start and end padding (px) of the separator above the row at [position]. */
    fun getSectionPadding(position: Int): Int
}
