/*
 * Feeds the swipe-sort state merger lists of mail headers and checks, by message id, the state
 * each card ends in. Merging into an empty stack makes the first card CURRENT and the rest
 * PRELOADED. Discarding a card makes it PROCESSED and makes the given next card CURRENT. If the
 * discarded card or the next one is not in the stack, the same list instance comes back, and a
 * null stack gives an empty list.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.SwipeSortModule
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.StackedItemsInteractor.ItemState.CURRENT
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.StackedItemsInteractor.ItemState.PRELOADED
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.interactor.StackedItemsInteractor.ItemState.PROCESSED

/** The swipe-sort card stack: loaded mails, the card on top, and the cards already swiped away. */
class StackedItemsStateMergerTest {

    private val merger = StackedItemsStateMerger(SwipeSortModule.provideLogger())

    /**
     * The id is passed twice, as the first argument and again further on; every other field is the
     * same for each mail.
     */
    private fun mail(id: String) = HeaderInfo(
        id, "subject $id", "from@mail.ru", "to@mail.ru", "", null, 0L, false, false, false, true, 0L,
        "to@mail.ru", id, 0L, false, true, false, false, null, 0L, null, null, null, null, emptyList()
    )

    private fun List<StackedItemsInteractor.Item>.ids() = map { it.header.mailMessageId to it.state }

    @Test
    fun swipingMovesTheTopCardOnAndMoreMailsJoinBehindIt() {
        val a = mail("a"); val b = mail("b"); val c = mail("c"); val d = mail("d")

        val loaded = merger.mergeNewItems(emptyList(), listOf(a, b, c))
        assertEquals(listOf("a" to CURRENT, "b" to PRELOADED, "c" to PRELOADED), loaded.ids())

        // Card a is discarded with b as the next card: a turns PROCESSED, b goes from PRELOADED to
        // CURRENT, and c stays PRELOADED.
        val swiped = merger.mergeAfterDiscard(loaded, a, b)
        assertEquals(listOf("a" to PROCESSED, "b" to CURRENT, "c" to PRELOADED), swiped.ids())

        // The next page repeats cards already in the stack; only the new one is added.
        val more = merger.mergeNewItems(swiped, listOf(b, c, d))
        assertEquals(listOf("a" to PROCESSED, "b" to CURRENT, "c" to PRELOADED, "d" to PRELOADED), more.ids())

        // Swiping the last card with nothing after it marks the rest processed.
        assertEquals(listOf(PROCESSED, PROCESSED, PROCESSED, PROCESSED), merger.mergeAfterDiscard(more, b, null).map { it.state })
    }

    @Test
    fun unknownCardsLeaveTheStackUnchanged() {
        val stack = merger.mergeNewItems(emptyList(), listOf(mail("a"), mail("b")))
        assertSame(stack, merger.mergeAfterDiscard(stack, mail("x"), null))
        assertSame(stack, merger.mergeAfterDiscard(stack, mail("a"), mail("y")))
        assertEquals(emptyList<StackedItemsInteractor.Item>(), merger.mergeAfterDiscard(null, mail("a"), null))
    }
}
