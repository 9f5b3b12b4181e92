/*
 * Turns the fast-reply DTO into FastReplyConfig, replacing a non-positive line limit with 3 and an
 * unrecognized bubble action string with BubbleAction.APPEND, while the enabled flags pass through
 * unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.BubbleAction
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOFastReplyMapper : DTOMapper<DTOConfiguration.Config.FastReply, FastReplyConfig> {

    /**
     * Matches on each constant's configStr rather than its enum name, returning null when none
     * equals str, which mapEntity then turns into APPEND.
     */
    private fun valueOf(str: String): BubbleAction? {
        return BubbleAction.values().find { it.configStr == str }
    }

    override fun mapEntity(from: DTOConfiguration.Config.FastReply): FastReplyConfig {
        val maxEditLines = from.maxEditLines.takeIf { it > 0 } ?: 3 // three lines of text by default
        return FastReplyConfig(
            enabledInThread = from.isEnabledInThread,
            enabledInMail = from.isEnabledInMail,
            maxLines = maxEditLines,
            cleanBtnEnabled = from.isCleanBtnEnabled,
            bubbleAction = valueOf(from.bubbleAction) ?: BubbleAction.APPEND
        )
    }
}
