/*
 * Tests mail list items against one header. Each item is dispatched to a single
 * MailListItemHeaderMatcherVisitor, which is built once from the HeaderInfo and reused on every
 * call.
 */
package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemHeaderMatcherVisitor
import ru.pelraro.logic.header.HeaderInfo

class CommonMatcher(headerInfo: HeaderInfo) : BaseMailMessagesAdapter.Matcher<MailListItem<*>> {

    private val matcherVisitor = MailListItemHeaderMatcherVisitor(headerInfo)

    override fun matches(item: MailListItem<*>): Boolean = item.acceptVisitor(matcherVisitor)
}
