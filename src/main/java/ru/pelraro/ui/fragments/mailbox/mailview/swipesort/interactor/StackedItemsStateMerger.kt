/*
 * Keeps the swipe-sort card stack as an ordered list of processed, current and preloaded items,
 * matched by mailMessageId throughout. mergeNewItems folds a freshly loaded header list into the
 * stack and keeps the swiped cards and the current card in place. mergeAfterDiscard moves the
 * current marker forward after a card is swiped away.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.util.log.Logger

class StackedItemsStateMerger(private val logger: Logger) {

    /**
     * Result order is the leading run of processed items, then at most one current item, then
     * preloaded items.
     */
    fun mergeNewItems(
        currentList: List<StackedItemsInteractor.Item>,
        newItems: List<HeaderInfo>
    ): List<StackedItemsInteractor.Item> {
        if (currentList.isEmpty() && newItems.isEmpty()) {
            logger.d("Old and new items lists are empty")
            return emptyList()
        }
        val currentItem =
            currentList.find { it.state == StackedItemsInteractor.ItemState.CURRENT }?.header
        // Only the leading processed run survives, and every old preloaded item is replaced by
        // what newItems supplies.
        val processedItems = currentList.takeWhile {
            it.state == StackedItemsInteractor.ItemState.PROCESSED
        }
        val oldItemsIds: MutableSet<String> = processedItems.map { it.header.mailMessageId }.toMutableSet()
        currentItem?.run { oldItemsIds.add(mailMessageId) }
        val marker = currentItem ?: processedItems.lastOrNull()?.header
        // Example: stack [P a, C b, L c] with newItems [b, c, d] gives [P a, C b, L c, L d], since
        // b is already current and c comes back from newItems.
        var availableNewItems = if (marker != null) {
            newItems.filter {
                it.mailMessageId != currentItem?.mailMessageId && !oldItemsIds.contains(
                    it.mailMessageId
                )
            }
        } else {
            newItems
        }.toMutableList()
        var newCurrent = currentItem
        // With no current card the first remaining new header is promoted, so an empty stack and
        // newItems [x, y] give [C x, L y].
        if (currentItem == null) {
            availableNewItems.firstOrNull()?.also {
                newCurrent = it
                availableNewItems.removeAt(0)
            }
        }
        return buildList {
            addAll(processedItems)
            newCurrent?.also {
                add(
                    StackedItemsInteractor.Item(
                        it,
                        StackedItemsInteractor.ItemState.CURRENT
                    )
                )
            }
            addAll(
                availableNewItems.map {
                    StackedItemsInteractor.Item(
                        it,
                        StackedItemsInteractor.ItemState.PRELOADED
                    )
                }
            )
        }
    }

    /**
     * Marks everything from the discarded card up to next as processed, makes next current and
     * resets other unprocessed items to preloaded. An unknown discarded or next id leaves the list
     * unchanged.
     */
    fun mergeAfterDiscard(
        items: List<StackedItemsInteractor.Item>?,
        discarded: HeaderInfo,
        next: HeaderInfo?,
    ): List<StackedItemsInteractor.Item> {
        if (items == null) {
            logger.e("Unexpected null state")
            return emptyList()
        }
        val removedItemIndex = items.indexOfFirst {
            it.header.mailMessageId == discarded.mailMessageId
        }
        if (removedItemIndex < 0) {
            logger.w("Current element ${discarded.mailMessageId} not founded in stack")
            return items
        }
        // Without a next element every item after the discarded one becomes processed
        val nextItemIndex = if (next != null) {
            items.indexOfFirst {
                it.header.mailMessageId == next.mailMessageId
            }.takeIf { it >= 0 } ?: run {
                logger.w("Next element ${next.mailMessageId} not founded in stack")
                return items
            }
        } else {
            Int.MAX_VALUE
        }
        // Example: [P a, C b, L c, L d], discarding b with next d, gives [P a, P b, P c, C d].
        return items.mapIndexed { index, item ->
            if (item.state == StackedItemsInteractor.ItemState.PROCESSED) {
                item
            } else {
                if (index in removedItemIndex until nextItemIndex) {
                    item.copy(state = StackedItemsInteractor.ItemState.PROCESSED)
                } else if (index == nextItemIndex) {
                    item.copy(state = StackedItemsInteractor.ItemState.CURRENT)
                } else if (item.state != StackedItemsInteractor.ItemState.PRELOADED) {
                    item.copy(state = StackedItemsInteractor.ItemState.PRELOADED)
                } else {
                    item
                }
            }
        }
    }
}
