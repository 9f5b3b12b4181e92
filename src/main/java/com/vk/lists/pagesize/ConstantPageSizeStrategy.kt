package com.vk.lists.pagesize

import kotlin.jvm.JvmField

/**
 * Provides specified page size for each page load
 */
class ConstantPageSizeStrategy(initialPageSize: Int) : PageSizeStrategy(initialPageSize) {

    /**
     * Fixed at construction. Page index changes never affect it.
     */
    override val pageSize = initialPageSize

    companion object {
        @JvmField
        val DEFAULT = ConstantPageSizeStrategy(30)
    }
}
