/*
 * Smart reply contract that also exposes the fast reply view proxy.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import ru.pelraro.ui.fragments.mailbox.SmartReplyInterface
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyViewProxy

interface FastReplyResolver : SmartReplyInterface {
    val fastReply: FastReplyViewProxy
}
