/*
 * Lists what a mail view must expose for smart and fast replies: the header, optional content and
 * deep fast reply, availability flags, the fast reply mode and whether replying is enabled.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode

interface SmartReplyInterface {

    val headerInfo: HeaderInfo

    val mailMessageContent: MailMessageContent?

    val isSmartReplyShown: Boolean

    val isDeepFastReplyEnabled: Boolean

    val isSmartReplyAllowed: Boolean

    val isFastReplyAvailable: Boolean

    val deepFastReply: DeepFastReply?

    fun getFastReplyMode(): FastReplyMode

    fun isReplyEnabled(): Boolean
}
