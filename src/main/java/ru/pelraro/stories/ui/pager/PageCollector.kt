package ru.pelraro.stories.ui.pager

import kotlinx.coroutines.flow.FlowCollector

/**
 * A collector that handles page changes in the pager.
 *
 * This class implements the [FlowCollector] interface to observe a flow of page numbers.
 * When a new page number is emitted, it invokes the provided [onPage] lambda, allowing
 * another component to react to page changes.
 *
 * @param onPage A lambda function that is called when a new page number is collected.
 */
internal class PageCollector(
    private val onPage: (Int) -> Unit
) : FlowCollector<Int> {
    /**
     * Every emitted page is passed to onPage unchanged; repeated values are not filtered here.
     */
    override suspend fun emit(value: Int) {
        onPage(value)
    }
}
