package com.vk.lists.pagesize

/**
 * Set of strategies for providing proper page size depending on how many pages
 * are loaded at moment.
 *
 * - CONSTANT always provides the initial page size
 * - PROGRESSIVE allows to create a list of pairs <pagesCount, sizeMultiplier>,
 *   when sums amount of pages count until index meets currently loaded page index and takes
 *   resulting multiplier from it in order to apply it to initial page size
 */
abstract class PageSizeStrategy(initialPageSize: Int) {
    protected var pageIndex = 0

    fun onNextPage() {
        ++pageIndex
    }

    /**
     * Never lets the index go below zero, so a rollback before any page was loaded still gives the
     * first-page size.
     */
    fun onRollbackPage() {
        --pageIndex
        if (pageIndex < 0) {
            pageIndex = 0
        }
    }

    abstract val pageSize: Int
}
