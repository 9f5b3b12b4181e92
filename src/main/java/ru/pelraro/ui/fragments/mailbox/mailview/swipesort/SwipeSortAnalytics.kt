/*
 * Analytics callbacks for the swipe-sort screen: loading, cards shown, added or swiped, button
 * presses, connection loss and errors. Card events take an index and an isRepeated flag, which
 * SwipeSortAnalyticsWrapper derives. Load events take an elapsed time and an error flag.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

interface SwipeSortAnalytics {
    fun onLoadingShown()
    fun onRemoteItemsLoaded(loadTime: Long, withError: Boolean)
    fun onLocalItemsLoaded(loadTime: Long, withError: Boolean)
    fun onCardShown(
        index: Int,
        isRepeated: Boolean,
    )

    fun onCardSwiped(index: Int, direction: String)
    fun onCardAdded(
        index: Int,
        isRepeated: Boolean,
    )

    fun onCardLetOff()
    fun onSkipPressed()
    fun onLeftButtonPressed()
    fun onRightButtonPressed()
    fun onAllProcessed()
    fun onRefreshButtonPressed()
    fun onNoConnection()
    fun onBackPressed(position: Int)
    fun onGoBackPressed()
    fun onToolbarBackPressed(position: Int)
    fun onRefreshError(error: String)
}
