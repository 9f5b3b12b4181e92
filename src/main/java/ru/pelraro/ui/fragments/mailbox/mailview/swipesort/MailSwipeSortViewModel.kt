/*
 * Drives a swipe-to-sort screen of mail cards. It merges the stacked item list with a
 * gradual-loading cursor into one screen state, and turns UI events into interactor calls,
 * scheduled mail operations and analytics. The state is rebuilt whenever either source emits. Each
 * rebuild reads a shared set of discarded card ids, which the event handler fills on a swipe and
 * empties when the view reports the cards destroyed. Items are only requested once bindInteractors
 * runs, and onCleared clears the items and flushes pending operations.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import ru.pelraro.config.Configuration
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.march.viewmodel.createEventHandler
import ru.pelraro.march.viewmodel.stateIn
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.GradualLoadingInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.StackedItemsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.SwipeSortOperationInteractor
import ru.pelraro.util.log.Logger
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject

@HiltViewModel
class MailSwipeSortViewModel @Inject constructor(
    private val sharedViewModelScope: SharedViewModelScope,
    private val sharedAccessor: SharedAccessor,
    private val config: Configuration.SwipeSort,
    baseLogger: Logger,
    private val stackedItemsInteractor: StackedItemsInteractor,
    private val gradualLoadingInteractor: GradualLoadingInteractor,
    private val operationInteractor: SwipeSortOperationInteractor,
    val analytics: SwipeSortAnalyticsWrapper,
) : ViewModel() {

    private val logger = baseLogger.createLogger("ViewModel")

    /**
     * Holds the message ids of swiped cards whose views have not yet been reported destroyed. A
     * processed item whose id is here renders as ToRemove rather than Processed. Changing this set
     * does not re-emit the state by itself; the change shows at the next emission of either
     * combined source.
     */
    private val destroyedCardIds = CopyOnWriteArraySet<Any>()

    init {
        sharedViewModelScope.attach(this)
    }

    val screenState = sharedViewModelScope.viewModelScope.stateIn(
        dispatcher = sharedViewModelScope.dispatcher,
        logger = logger,
        initial = ScreenState.Loading(emptyList()),
        builder = combine(
            stackedItemsInteractor.state,
            gradualLoadingInteractor.cursor,
        ) { itemsState, cursor ->
            // Without a cursor all items are shown, otherwise only those up to the cursor
            val gradualModifiedState = cursor?.let {
                // The cursor is an inclusive index. For example, cursor 2 keeps items 0, 1 and 2,
                // and cursor 0 keeps only the first. A cursor past the end keeps the whole list.
                itemsState?.copy(items = itemsState.items.take(cursor + 1))
            } ?: itemsState
            // The live set is passed in, so membership is read at the moment this emission is
            // built.
            buildScreenState(gradualModifiedState, destroyedCardIds)
        }
    )

    val eventFlow = MutableEventFlow<Effect>()

    private fun buildScreenState(
        itemsState: StackedItemsInteractor.ItemsState?,
        cardsToDestroy: Set<Any>
    ): ScreenState? {
        // A null items state yields a null screen state, which replaces the Loading initial value.
        itemsState ?: run {
            logger.i("State is null")
            return null
        }

        val elements = itemsState.items
            .map {
                Card.Mail(
                    header = it.header,
                    state = resolveCardState(it, cardsToDestroy)
                )
            }
            .toMutableList<Card>()
        // The stack is shown only while some item is CURRENT. Otherwise one of the empty-stack
        // states is chosen, still carrying the processed and preloaded cards.
        if (elements.filterIsInstance<Card.Mail>().any { it.state == Card.Mail.State.ShowOnTop }) {
            return ScreenState.Cards(elements)
        }
        else {
            logger.d("No cards to swipe")
            // A refresh error takes priority over hasMoreItems, so a failed refresh with more
            // items pending shows NoConnection, not Loading.
            val screenState = when {
                itemsState.wasRefreshError -> {
                    logger.w("Refresh error")
                    ScreenState.NoConnection(elements).also {
                        // A missing error type is reported to analytics as "-".
                        analytics.onRefreshError(itemsState.errorType ?: "-")
                    }
                }
                itemsState.hasMoreItems -> ScreenState.Loading(elements)
                else -> ScreenState.AllProcessed(elements)
            }
            return screenState
        }
    }

    private fun resolveCardState(
        item: StackedItemsInteractor.Item,
        cardsToDestroy: Set<Any>
    ): Card.Mail.State = when (item.state) {
        StackedItemsInteractor.ItemState.CURRENT -> Card.Mail.State.ShowOnTop
        StackedItemsInteractor.ItemState.PROCESSED -> {
            // The same processed item flips back to Processed once CardsDestroyed removes its id.
            if (cardsToDestroy.contains(item.header.mailMessageId)) {
                Card.Mail.State.ToRemove
            }
            else
                Card.Mail.State.Processed
        }
        // Preloaded items are in the list but hidden until they become CURRENT.
        StackedItemsInteractor.ItemState.PRELOADED -> Card.Mail.State.NotVisible
    }

    private fun findShowOnTopIndex(): Int {
        // Returns -1 when there is no state yet or no card is on top, and analytics receives that
        // -1 as is.
        val cards = screenState.value?.cards ?: return -1
        return cards.indexOfFirst {
            (it as? Card.Mail)?.state == Card.Mail.State.ShowOnTop
        }
    }

    val eventHandler = sharedViewModelScope.viewModelScope.createEventHandler<Event>(
        dispatcher = sharedViewModelScope.dispatcher,
        logger = logger,
    ) { event ->
        when (event) {
            is Event.CardDiscarded -> {
                logger.d("Discarded $event")
                // The id is recorded before the interactor is told, so any state emitted as a
                // result of that call already marks the discarded card ToRemove.
                destroyedCardIds.add(event.discarded.header.mailMessageId)
                stackedItemsInteractor.onItemDiscarded(
                    discarded = event.discarded.header,
                    next = (event.next as? Card.Mail)?.header,
                    skipped = event.direction == SwipeDirection.BOTTOM
                )
                handleSwipe(event.discarded, event.direction, sharedViewModelScope)
                analytics.onCardSwiped(index = event.position, direction = event.direction.name)
            }

            is Event.CardsDestroyed -> {
                logger.d("Cards destroyed: ${event.cards}")
                // Only ids the view reports are removed; other swiped ids keep their cards in
                // ToRemove.
                destroyedCardIds.removeAll(event.cards)
            }

            is Event.CardShown -> {
                analytics.notifyCardShown(event.position)
            }

            is Event.CardAdded -> {
                // A card added at position 0 is also reported as shown. Other positions report
                // shown only through CardShown.
                event.position.takeIf { it == 0 }?.let {
                    analytics.notifyCardShown(it)
                }
                // Passes the position of the newly added card to the loading interactor, whose
                // cursor limits how many items reach the screen state.
                gradualLoadingInteractor.onItemLoaded(event.position)
                analytics.notifyCardAdded(event.position)
            }

            Event.LeftButtonPressed -> analytics.onLeftButtonPressed()
            Event.RightButtonPressed -> analytics.onRightButtonPressed()

            Event.CardLetOff -> analytics.onCardLetOff()

            Event.CenterButtonPressed -> {
                analytics.onSkipPressed()
            }
            Event.ToolbarBackPressed -> analytics.onToolbarBackPressed(findShowOnTopIndex())
            Event.BackPressed -> analytics.onBackPressed(findShowOnTopIndex())
            Event.GoBackButtonPressed -> {
                // The Finish effect is set before the analytics call, so the screen is told to
                // close even if analytics misbehaves.
                eventFlow.value = Effect.Finish
                analytics.onGoBackPressed()
            }
            Event.RefreshButtonPressed -> {
                stackedItemsInteractor.refreshItems()
                analytics.onRefreshButtonPressed()
            }
        }
    }

    private fun handleSwipe(
        swipedElement: Card.Mail,
        direction: SwipeDirection,
        sharedViewModelScope: SharedViewModelScope,
    ) {
        when (direction) {
            // Upward swipes are not expected, so they are only logged and change no mail.
            SwipeDirection.TOP -> logger.e("Unexpected swipe direction")

            // Left and right map to configurable actions, each run in the shared scope rather than
            // on the event handler's path.
            SwipeDirection.RIGHT -> sharedViewModelScope.launchInScope {
                performMailAction(config.rightAction, swipedElement.header)
            }

            SwipeDirection.LEFT -> sharedViewModelScope.launchInScope {
                performMailAction(config.leftAction, swipedElement.header)
            }

            SwipeDirection.BOTTOM -> logger.d("Card skipped $swipedElement")
        }
    }

    private fun performMailAction(action: Configuration.SwipeSort.MailAction, info: HeaderInfo) {
        when (action) {
            // Delete first schedules a mark-read for the same header, so every swiped-away message
            // is also marked read.
            Configuration.SwipeSort.MailAction.DELETE -> {
                operationInteractor.scheduleMarkRead(info)
                operationInteractor.scheduleDelete(info)
            }
            Configuration.SwipeSort.MailAction.READ -> {
                operationInteractor.scheduleMarkRead(info)
            }
        }
    }

    override fun onCleared() {
        // Items are cleared before pending operations are stopped and flushed, and both happen
        // before the base class clears.
        stackedItemsInteractor.clear()
        operationInteractor.stopAndFlush()
        super.onCleared()
    }

    fun bindInteractors(interactorAccessor: InteractorAccessor) {
        // The accessor is installed before loading and preparing, since both interactors may need
        // it.
        sharedAccessor.setAccessInvoker(interactorAccessor)
        stackedItemsInteractor.loadItems()
        operationInteractor.prepare()
    }

    sealed interface Event {

        data class CardDiscarded(
            val position: Int,
            val discarded: Card.Mail,
            val next: Card?,
            val direction: SwipeDirection,
        ) : Event

        object CardLetOff : Event

        data class CardShown(
            val position: Int,
        ) : Event

        data class CardAdded(
            val position: Int
        ) : Event

        /**
         * Carries the same message ids that were added to the discarded set, so removal matches by
         * equality.
         */
        data class CardsDestroyed(
            val cards: List<Any>,
        ) : Event

        object LeftButtonPressed : Event

        object RightButtonPressed : Event

        object CenterButtonPressed : Event

        object ToolbarBackPressed : Event

        object BackPressed : Event

        object GoBackButtonPressed : Event

        object RefreshButtonPressed : Event
    }

    sealed interface Effect {
        object Finish : Effect
    }
}
