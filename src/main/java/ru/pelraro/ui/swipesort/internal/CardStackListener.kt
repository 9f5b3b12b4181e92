package ru.pelraro.ui.swipesort.internal

import android.view.View
import ru.pelraro.ui.swipesort.Direction

/**
 * Events of the card stack. Every callback has an empty default, so a listener takes only the
 * ones it needs.
 */
interface CardStackListener {
    /** The top card is being dragged; ratio is 0 at rest and 1 at the swipe threshold. */
    fun onCardDragging(direction: Direction, ratio: Float) {}

    /** The card was swiped away; position is its adapter position. */
    fun onCardSwiped(direction: Direction, position: Int) {}

    /** The card returned to the top of the stack by a rewind. */
    fun onCardRewound() {}

    /** The user let the dragged card go before the threshold; it moves back to the center. */
    fun onCardLetOff() {}

    /** The card became the top card. */
    fun onCardShown(view: View, position: Int) {}

    /** The card stopped being the top card. */
    fun onCardHidden(view: View, position: Int) {}
}
