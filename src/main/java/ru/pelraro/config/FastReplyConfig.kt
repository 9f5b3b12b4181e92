/*
 * Holds fast-reply settings for thread and mail screens, with a line limit and the bubble action.
 */
package ru.pelraro.config

data class FastReplyConfig(
    val enabledInThread: Boolean,
    val enabledInMail: Boolean,
    val maxLines: Int,
    val cleanBtnEnabled: Boolean,
    val bubbleAction: BubbleAction
)
