/*
 * Matches an attachment whose detected kind equals the given ContentType.
 */
package ru.pelraro.config.viewer

import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.AttachmentHelper

class ContentTypeCondition(private val contentType: ContentType) : Condition {
    /**
     * Image is checked first, so an attachment passing both checks counts as IMAGE; one passing
     * neither gives null and never matches.
     */
    override fun matches(attach: AttachInformation) = when {
        AttachmentHelper.isImage(null, attach) -> ContentType.IMAGE
        AttachmentHelper.isText(null, attach) -> ContentType.TEXT
        else -> null
    } == contentType
}
