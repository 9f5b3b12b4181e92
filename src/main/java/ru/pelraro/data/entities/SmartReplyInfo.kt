/*
 * Bundles smart replies with a stage flag.
 */
package ru.pelraro.data.entities

import java.io.Serializable

data class SmartReplyInfo(
    val replies: List<SmartReply>,
    val isStage: Boolean
) : Serializable {
    /**
     * Only the first reply counts; an empty list gives false.
     */
    val isDefault: Boolean = replies.firstOrNull()?.isDefault ?: false
}
