/*
 * Delegates every SwipeSortAnalytics call to the wrapped instance. It also adds notifyCardAdded
 * and notifyCardShown, which work out isRepeated by tracking the highest index seen so far for
 * each event type.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import java.util.concurrent.atomic.AtomicInteger

class SwipeSortAnalyticsWrapper(
    private val origAnalyticsImpl: SwipeSortAnalytics,
) : SwipeSortAnalytics by origAnalyticsImpl {

    /**
     * Both counters start at -1, so index 0 counts as new on its first report.
     */
    private val addedCounter = AtomicInteger(-1)
    private val shownCounter = AtomicInteger(-1)

    override fun onRemoteItemsLoaded(loadTime: Long, withError: Boolean) {
        origAnalyticsImpl.onRemoteItemsLoaded(loadTime, withError)
    }

    override fun onLocalItemsLoaded(loadTime: Long, withError: Boolean) {
        origAnalyticsImpl.onLocalItemsLoaded(loadTime, withError)
    }

    // Reports the card as repeated if an index at least as large was already reported
    fun notifyCardAdded(index: Int) {
        // getAndUpdate returns the previous maximum and stores the larger value in one atomic
        // step. Example: with -1, index 0 is new and stores 0; index 2 is new and stores 2; index
        // 1 is compared against 2, so it is repeated and 2 stays.
        onCardAdded(index, addedCounter.getAndUpdate { maxCount ->
            if (index > maxCount) index else maxCount
        } >= index)
    }

    /**
     * Same max-tracking as notifyCardAdded, but on a separate counter, so added and shown indexes
     * never affect each other.
     */
    fun notifyCardShown(index: Int) {
        onCardShown(index, shownCounter.getAndUpdate { maxCount ->
            if (index > maxCount) index else maxCount
        } >= index)
    }

    override fun onCardAdded(index: Int, isRepeated: Boolean) {
        origAnalyticsImpl.onCardAdded(index, isRepeated)
    }

    override fun onCardShown(index: Int, isRepeated: Boolean) {
        origAnalyticsImpl.onCardShown(index, isRepeated)
    }
}
