/*
 * Bundles the smart-reply result for one message with its chosen sender.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

data class FastReplyLoadInfo(val messageId: String, val msgSmartReplyInfo: SmartReplyInfo, val sender: String)
