/*
 * Swipe-sort card that pairs a mail header with a State object marking its current handling stage.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort

import ru.pelraro.logic.header.HeaderInfo

sealed interface Card {

    data class Mail(
        val header: HeaderInfo,
        val state: State,
    ) : Card {

        sealed class State {

            object NotVisible : State()
            object ShowOnTop : State()
            object ToRemove : State()
            object Processed : State()

            /**
             * Prints just the object's simple class name, for readable logs.
             */
            override fun toString(): String {
                return javaClass.simpleName
            }
        }
    }
}
