/*
 * Pairs two nullable strings; BlockQuoteContainerCallable fills the first with message_id JSON and
 * the second with rendered HTML.
 */
package ru.pelraro.data.transport.send

/**
 * Контейнер для цитируемой части письма.
 */
data class BlockQuoteContainer(
        val blockQuoute: String?,
        val htmlBlockQuouted: String?
) {

    override fun toString(): String {
        return "BlockQuoteContainer(blockQuoute=$blockQuoute, htmlBlockQuouted=$htmlBlockQuouted)"
    }
}
