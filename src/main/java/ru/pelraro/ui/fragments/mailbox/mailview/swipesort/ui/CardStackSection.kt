/*
 * Hosts the swipeable card stack. It configures a CardStackLayoutManager from the swipe-sort
 * configuration, backs it with a MailSwipeSortAdapter, and turns stack callbacks into view-model
 * events. The same callbacks are forwarded to one optional SwipeListener, which always hears about
 * them before the view model does. Screen states come in through applyScreenState, which submits
 * the cards to the adapter and then sets the stack's visibility. swipeTopCard lets outside
 * controls start a programmatic swipe of the card that is currently on top.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui

import android.view.View
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.Card
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.MailSwipeSortViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ScreenState
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeDirection
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler.FragmentLifecycleController
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler.ItemAnimator
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler.MailSwipeSortAdapter
import ru.pelraro.ui.swipesort.CardStackLayoutManager
import ru.pelraro.ui.swipesort.CardStackView
import ru.pelraro.ui.swipesort.Direction
import ru.pelraro.ui.swipesort.StackFrom
import ru.pelraro.ui.swipesort.SwipeAnimationSettings
import ru.pelraro.ui.swipesort.SwipeableMethod
import ru.pelraro.ui.swipesort.internal.CardStackListener
import ru.pelraro.ui.swipesort.internal.CardStackSettings
import ru.pelraro.util.log.Logger

internal class CardStackSection(
    view: View,
    fragment: Fragment,
    private val viewModel: MailSwipeSortViewModel,
    private val config: Configuration.SwipeSort,
    private val logger: Logger,
) {
    /**
     * Holds the single receiver of forwarded stack events. When it is null, only the view model is
     * notified.
     */
    var listener: SwipeListener? = null

    private val cardStackView = view.findViewById<CardStackView>(R.id.card_stack)
    private val adapter: MailSwipeSortAdapter

    private val animationWrapper: AnimationWrapper

    init {
        cardStackView.itemAnimator = ItemAnimator()
        // Gives the layout manager the application context rather than the fragment's own context.
        val context = fragment.requireContext().applicationContext
        val cardStackListener = object : CardStackListener {
            override fun onCardLetOff() {
                listener?.onCardLetOff()
                viewModel.eventHandler(MailSwipeSortViewModel.Event.CardLetOff)
            }

            override fun onCardDragging(direction: Direction, ratio: Float) {
                listener?.onCardDragging(direction, ratio)
            }

            override fun onCardRewound() {
                listener?.onCardRewound()
            }

            // Reads the adapter list as it stands when the callback fires. The cast throws if that
            // position holds something other than Card.Mail. For a list [A, B], swiping index 0
            // reports A with next B, while swiping index 1 reports next as null.
            override fun onCardSwiped(direction: Direction, position: Int) {
                listener?.onCardSwiped(direction)
                val prevList = adapter.currentList
                val card = prevList[position] as Card.Mail
                val nextCard = prevList.getOrNull(position + 1)
                viewModel.eventHandler(
                    MailSwipeSortViewModel.Event.CardDiscarded(
                        position = position,
                        discarded = card,
                        next = nextCard,
                        direction = direction.swipeDirection,
                    ),
                )
            }

            override fun onCardHidden(
                view: View,
                position: Int,
            ) {
                super.onCardHidden(view, position)
            }

            override fun onCardShown(
                view: View,
                position: Int,
            ) {
                viewModel.eventHandler(MailSwipeSortViewModel.Event.CardShown(position))
            }
        }
        // Passes the listener to the constructor, so stack callbacks go through cardStackListener
        // from the start.
        val layoutManager = CardStackLayoutManager(context, cardStackListener)
        configureLayoutManager(layoutManager, config)
        cardStackView.layoutManager = layoutManager

        // The lifecycle controller is given the activity's support fragment manager, not the
        // fragment's child manager.
        val sfm = fragment.requireActivity().supportFragmentManager
        val controller = FragmentLifecycleController(sfm)
        adapter = MailSwipeSortAdapter(controller, logger)
        // ALLOW lets RecyclerView restore saved layout state immediately, without waiting for
        // data.
        adapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.ALLOW
        cardStackView.adapter = adapter

        // Each card view attaching to the window sends CardAdded with its adapter position, which
        // RecyclerView reports as NO_POSITION (-1) when the view is not bound to an adapter item.
        cardStackView.addOnChildAttachStateChangeListener(
            object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    val position = cardStackView.getChildAdapterPosition(view)
                    logger.d("Child $position attached")
                    viewModel.eventHandler(MailSwipeSortViewModel.Event.CardAdded(position))
                }

                override fun onChildViewDetachedFromWindow(view: View) = Unit
            },
        )
        animationWrapper = AnimationWrapper(cardStackView)
    }

    /**
     * Percent values become fractions, e.g. scaleIntervalPercent 5 gives 0.05. Cards stack from
     * the top, and swipes can be started by touch or by code.
     */
    private fun configureLayoutManager(
        cardStackLayoutManager: CardStackLayoutManager,
        config: Configuration.SwipeSort,
    ) {
        cardStackLayoutManager.applySettings(
            CardStackSettings(
                stackFrom = StackFrom.Top,
                maxCardsOnScreen = config.visibleCardsAmount,
                cardsInterval = config.verticalInterval,
                scaleInterval = config.scaleIntervalPercent / 100.0f,
                swipeThreshold = config.swipeThresholdPercent / 100.0f,
                maxDegree = config.maxDegree,
                resetAfterSwipe = false,
                swipeableDirections = Direction.swipeableDirections(),
                canBeSwiped = true,
                alwaysSwipeable = false,
                swipeableMethod = SwipeableMethod.AutomaticAndManual,
                rewindInterpolator = LinearInterpolator(),
                cardStackAdapter = adapter,
            ),
        )
    }

    /**
     * Maps each library Direction to the view model's SwipeDirection one to one.
     */
    private val Direction.swipeDirection: SwipeDirection
        get() {
            return when (this) {
                Direction.Top -> SwipeDirection.TOP
                Direction.Bottom -> SwipeDirection.BOTTOM
                Direction.Left -> SwipeDirection.LEFT
                Direction.Right -> SwipeDirection.RIGHT
            }
        }

    /**
     * Cards are submitted for every state before visibility is chosen. The callback reports the
     * cards the adapter destroyed back to the view model.
     */
    fun applyScreenState(state: ScreenState) {
        adapter.submitHeaders(state.cards) {
            viewModel.eventHandler(MailSwipeSortViewModel.Event.CardsDestroyed(it))
        }

        // Loading hides the stack at once without animation, Cards fades it in, and every other
        // state fades it out.
        when (state) {
            is ScreenState.Cards -> animationWrapper.fadeIn()
            is ScreenState.Loading -> cardStackView.visibility = View.INVISIBLE
            else -> animationWrapper.fadeOut()
        }
    }

    /**
     * Not called from inside this class, so the owner must call it to release what the adapter
     * holds.
     */
    fun destroy() {
        adapter.destroy()
    }

    /**
     * Returns false and changes nothing when the stack is busy or no Mail card is in the ShowOnTop
     * state. Otherwise it sets the swipe direction and duration, keeps the current interpolator,
     * and scrolls one past the top card, which animates that card away. For example, a top card at
     * index 2 scrolls to 3.
     */
    fun swipeTopCard(direction: Direction): Boolean {
        val layoutManager = (cardStackView.layoutManager as CardStackLayoutManager)
        if (layoutManager.cardStackState.status.isBusy()) {
            logger.d("Skip button press, card stack is busy: ${layoutManager.cardStackState.status}")
            return false // stack busy
        }
        val currentList = adapter.currentList
        val position = currentList.indexOfFirst {
            (it as? Card.Mail)?.state == Card.Mail.State.ShowOnTop
        }
        if (position < 0) {
            logger.e("No top card to swipe")
            return false // no top card to swipe
        }
        // The bottom swipe runs faster, at 150 ms against 200 ms for the other directions.
        val duration = if (direction == Direction.Bottom) 150 else 200
        (cardStackView.layoutManager as CardStackLayoutManager).apply {
            applySwipeAnimationSettings(
                SwipeAnimationSettings(
                    direction = direction,
                    duration = duration,
                    interpolator = swipeAnimationSettings.interpolator,
                ),
            )
            smoothScrollToPosition(cardStackView, null, position + 1)
        }

        return true
    }

    /**
     * Receives card stack events forwarded from cardStackListener; onCardSwiped carries only the
     * direction, not the position.
     */
    interface SwipeListener {
        fun onCardLetOff()
        fun onCardDragging(direction: Direction, ratio: Float)
        fun onCardRewound()
        fun onCardSwiped(direction: Direction)
    }

    companion object
}
