/*
 * Screen states for swipe sort, each carrying the current card list so the cards are kept when the
 * state changes. Only Cards overrides toString, and it logs its list through logList.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import ru.pelraro.util.log.logList

sealed interface ScreenState {

    val cards: List<Card>

    data class Cards(override val cards: List<Card>) : ScreenState {
        override fun toString(): String {
            return "Cards(cards=${logList(cards)})"
        }
    }

    data class Loading(override val cards: List<Card>) : ScreenState

    data class AllProcessed(override val cards: List<Card>) : ScreenState

    data class NoConnection(override val cards: List<Card>) : ScreenState
}
