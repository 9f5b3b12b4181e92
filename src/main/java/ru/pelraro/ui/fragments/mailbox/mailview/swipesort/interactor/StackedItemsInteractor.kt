/*
 * Keeps the swipe-sort stack of message headers in a StateFlow and feeds it pages from
 * SwipeSortItemsRepository, merging them through StackedItemsStateMerger. loadItems starts a local
 * and a remote load from offset zero in two separate coroutines. Every repository result passes
 * through applyRepositoryState, which turns messages into HeaderInfo, merges them into the current
 * list and publishes the result with a compare-and-set retry loop. onItemDiscarded updates the
 * list after a swipe and counts skipped items. Both paths end in maybePreloadMoreItems, which
 * requests the next page once the current item nears the end of the list.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.header.BuildHeaderInfoVisitor
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortAnalyticsWrapper
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortBucketSize
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortItemsSearch
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.repository.SwipeSortItemsRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.logList
import javax.inject.Inject

@ViewModelScoped
class StackedItemsInteractor @Inject constructor(
    private val sharedAccessor: SharedAccessor,
    private val scope: SharedViewModelScope,
    private val config: Configuration.SwipeSort,
    baseLogger: Logger,
    private val itemsRepository: SwipeSortItemsRepository,
    private val analytics: SwipeSortAnalyticsWrapper,
    @SwipeSortBucketSize private val bucketSize: Int,
    @SwipeSortItemsSearch private val mailboxSearch: MailboxSearch
) {
    private val logger: Logger = baseLogger.createLogger("StackedItemsInteractor")
    private val stateMerger = StackedItemsStateMerger(this.logger)

    /**
     * Stays null until the first repository result is applied, and a discard cannot replace that
     * null because copy on a null state yields null.
     */
    val state = MutableStateFlow<ItemsState?>(null)

    /**
     * Target index of the last launched preload; -1 means none has been launched yet.
     */
    @Volatile private var lastPreloadIndex: Int = -1
    /**
     * Number of discards made with skipped set; it sets the offset for refreshes and, less the
     * reserve, for preloads.
     */
    @Volatile private var skippedCount: Int = 0

    private fun createLoadParams(
        offset: Int,
        accessCallBackHolder: AccessCallBackHolder,
        requestInitiator: RequestInitiator = RequestInitiator.STANDARD
    ): SwipeSortItemsRepository.LoadParams {
        return SwipeSortItemsRepository.LoadParams(
            accessHolder = accessCallBackHolder,
            queryParam = mailboxSearch,
            requestInitiator = requestInitiator,
            offset = offset,
            limit = bucketSize
        )
    }

    // Offset of the next page, shifted back a few positions behind the skipped items
    private fun getVisibleGlobalOffset(): Int {
        // For example, skippedCount 12 gives offset 7, and skippedCount 3 gives 0 rather than a
        // negative offset.
        return (skippedCount - SKIPPED_ITEMS_RESERVE).coerceAtLeast(0)
    }

    private fun maybePreloadMoreItems(itemsState: ItemsState?) {
        if (itemsState == null
            || itemsState.items.isEmpty()
            || !itemsState.hasMoreItems
        ) {
            logger.d("Skip preload")
            return
        }

        // With 20 items and preloadInterval 5 the target is 19 - 5 = 14; it is negative when the
        // list is shorter than the interval.
        val targetIndex = itemsState.items.lastIndex - config.preloadInterval

        val currentItemIndex = itemsState.items.indexOfFirst { it.state == ItemState.CURRENT }
        // Waits only while a CURRENT item exists and sits before the target; with no CURRENT item
        // the preload goes ahead.
        if ((currentItemIndex < targetIndex) && (currentItemIndex != -1)) {
            return
        }

        // Skips when a preload has already been launched for this target or a later one; the
        // target only advances when the list grows, so each list length triggers at most one
        // preload.
        if (lastPreloadIndex >= targetIndex) {
            return
        }

        logger.d("Launch preload, index $targetIndex is processed")
        // Recorded before the load starts, so a call arriving while this load is still running
        // does not launch a duplicate.
        lastPreloadIndex = targetIndex

        sharedAccessor.runWithAccess { accessCallbackHolder ->
            scope.launchInScope {
                val offset = getVisibleGlobalOffset()
                val params = createLoadParams(offset, accessCallbackHolder)
                val newRepositoryState = itemsRepository.loadItemsWithRemote(params)
                applyRepositoryState(newRepositoryState)
            }
        }
    }

    private fun applyRepositoryState(newState: SwipeSortItemsRepository.ItemsState) {
        logger.d("New repository state: $newState")

        // Null items mean the repository brought no new list; messages the visitor maps to null
        // are dropped.
        val newHeaderInfos = newState.items?.mapNotNull { message ->
            message.acceptVisitor(BuildHeaderInfoVisitor())
        }

        // The state is rebuilt from a fresh snapshot until compareAndSet succeeds, so a concurrent
        // load or discard between the read and the write is not overwritten.
        while (true) {
            val currentState = state.value

            // Without new headers the current items are kept, or an empty list when no state
            // exists yet.
            val mergedItems = newHeaderInfos?.let { stateMerger.mergeNewItems(currentState?.items ?: emptyList(), it) } ?: currentState?.items ?: emptyList()
            // Unknown keeps the previous error flags, Error records its error, and Ok clears them.
            val (wasRefreshError, errorType) = when (val loadResult = newState.loadResult) {
                SwipeSortItemsRepository.LoadResult.Unknown -> {
                    (currentState?.wasRefreshError ?: false) to currentState?.errorType
                }
                is SwipeSortItemsRepository.LoadResult.Error -> {
                    true to loadResult.error
                }
                SwipeSortItemsRepository.LoadResult.Ok -> {
                    false to null
                }
            }

            val newItemsState = ItemsState(
                items = mergedItems,
                hasMoreItems = newState.hasMoreItems ?: currentState?.hasMoreItems ?: true,
                wasRefreshError = wasRefreshError,
                errorType = errorType
            )

            if (state.compareAndSet(currentState, newItemsState)) {
                break
            }
        }

        // Uses the state actually published, which may already include another writer's change.
        maybePreloadMoreItems(state.value)
    }

    fun clear() {
        itemsRepository.clearReferences()
    }

    fun onItemDiscarded(discarded: HeaderInfo, next: HeaderInfo?, skipped: Boolean) {
        logger.d("Discard $discarded (skipped=$skipped), next is $next")

        if (skipped) {
            skippedCount++
        }

        while (true) {
            val currentState = state.value
            // The merger receives null items when no state has been loaded yet.
            val newItems = stateMerger.mergeAfterDiscard(currentState?.items, discarded, next)

            // copy keeps hasMoreItems and the error fields; only the item list changes.
            val newItemsState = currentState?.copy(
                items = newItems,
            )
            if (state.compareAndSet(currentState, newItemsState)) {
                break
            }
        }

        maybePreloadMoreItems(state.value)
    }

    fun loadItems() {
        sharedAccessor.runWithAccess { accessCallbackHolder ->
            val params = createLoadParams(0, accessCallbackHolder)

            scope.launchInScope {
                val localItemsLoadTimeTracker = TimeTracker().start()

                // local items
                val localItemsRepositoryState = itemsRepository.loadItems(params.copy(requestInitiator = RequestInitiator.MANUAL))

                analytics.onLocalItemsLoaded(
                    loadTime = localItemsLoadTimeTracker.elapsedMillis(),
                    withError = localItemsRepositoryState.loadResult is SwipeSortItemsRepository.LoadResult.Error
                )

                // Whichever load finishes second is merged into the first one's result, since both
                // go through the merger.
                applyRepositoryState(localItemsRepositoryState)
            }

            scope.launchInScope {
                val remoteItemsLoadTimeTracker = TimeTracker().start()

                // remote items
                val remoteItemsRepositoryState = itemsRepository.loadItemsWithRemote(params)

                analytics.onRemoteItemsLoaded(
                    loadTime = remoteItemsLoadTimeTracker.elapsedMillis(),
                    withError = remoteItemsRepositoryState.loadResult is SwipeSortItemsRepository.LoadResult.Error
                )

                applyRepositoryState(remoteItemsRepositoryState)
            }
        }
    }

    fun refreshItems() {
        logger.d("Refresh items requested")
        sharedAccessor.runWithAccess { accessCallbackHolder ->
            scope.launchInScope {
                // Uses the raw skippedCount, without the reserve that preloads subtract.
                val params = createLoadParams(skippedCount, accessCallbackHolder, RequestInitiator.MANUAL)
                val newRepositoryState = itemsRepository.loadItemsWithRemote(params)
                applyRepositoryState(newRepositoryState)
            }
        }
    }

    data class Item(
        val header: HeaderInfo,
        val state: ItemState,
    )

    enum class ItemState {
        PROCESSED,
        CURRENT,
        PRELOADED,
    }

    data class ItemsState(
        val items: List<Item>,
        val hasMoreItems: Boolean,
        val wasRefreshError: Boolean,
        val errorType: String?,
    ) {
        override fun toString(): String {
            return "ItemsState(hasMoreItems=$hasMoreItems, wasRefreshError=$wasRefreshError, items=${logList(items)}"
        }
    }

    companion object {
        /**
         * Positions a preload steps back behind the skipped items.
         */
        private const val SKIPPED_ITEMS_RESERVE = 5
    }
}
