package ru.pelraro.ui.swipesort.internal

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import ru.pelraro.ui.swipesort.Direction
import ru.pelraro.ui.swipesort.StackFrom
import ru.pelraro.ui.swipesort.SwipeableMethod

/**
 * Look and behaviour of the card stack.
 *
 * @param cardsInterval offset in dp between neighbouring cards of the stack
 * @param scaleInterval how much smaller each card under the top is, as a fraction (0.05 = 5 %)
 * @param swipeThreshold part of the card size a drag must reach to swipe the card (0..1)
 * @param maxDegree rotation of the top card, in degrees, when dragged by a full card width
 * @param cardStackAdapter which positions may be swiped; null lets every card be swiped
 */
data class CardStackSettings(
    val stackFrom: StackFrom = StackFrom.None,
    val maxCardsOnScreen: Int = 3,
    val cardsInterval: Int = 8,
    val scaleInterval: Float = 0.05f,
    val swipeThreshold: Float = 0.3f,
    val maxDegree: Int = 20,
    val resetAfterSwipe: Boolean = false,
    val swipeableDirections: List<Direction> = Direction.swipeableDirections(),
    val canBeSwiped: Boolean = true,
    val alwaysSwipeable: Boolean = false,
    val swipeableMethod: SwipeableMethod = SwipeableMethod.AutomaticAndManual,
    val rewindInterpolator: Interpolator = LinearInterpolator(),
    val cardStackAdapter: SwipeFilter? = null
)
