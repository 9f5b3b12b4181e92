/*
 * Matches attachments of at most maxSize bytes; the bound is inclusive.
 */
package ru.pelraro.config.viewer

import ru.pelraro.logic.content.AttachInformation

class MaxSizeCondition(private val maxSize: Long) : Condition {
    override fun matches(attach: AttachInformation) = attach.fileSizeInBytes <= maxSize
}
