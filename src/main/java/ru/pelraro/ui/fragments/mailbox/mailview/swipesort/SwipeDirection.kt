/*
 * The four directions in which a card can be swiped.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

enum class SwipeDirection {
    TOP, BOTTOM, LEFT, RIGHT
}
