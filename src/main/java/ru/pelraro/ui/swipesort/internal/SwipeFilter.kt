package ru.pelraro.ui.swipesort.internal

/**
 * Tells the card stack which adapter positions hold cards that may be swiped away.
 */
interface SwipeFilter {
    fun isMailCard(position: Int): Boolean
}
