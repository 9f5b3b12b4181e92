/*
 * Pairs a message id with a deeplink smart reply from configuration.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.config.Configuration

data class DeepFastReply(
        val messageId: String,
        val reply: Configuration.DeeplinkSmartReply)
