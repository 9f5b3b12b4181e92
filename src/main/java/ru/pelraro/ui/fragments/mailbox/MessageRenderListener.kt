/*
 * Callbacks for message rendering: completion, rendered content with container height, expansion
 * changes and content height changes.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent

interface MessageRenderListener {

    fun onRenderFinished()

    fun onContentRendered(containerHeight: Int,
                          mailMessageContent: MailMessageContent?)

    fun onExpandedChanged(isExpanded: Boolean)

    fun onContentHeightChanged(contentHeight: Int)
}
