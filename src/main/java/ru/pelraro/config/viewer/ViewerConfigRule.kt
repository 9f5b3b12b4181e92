/*
 * Pairs a viewer type with conditions and matches only when every condition does.
 */
package ru.pelraro.config.viewer

import ru.pelraro.config.FileViewerType
import ru.pelraro.logic.content.AttachInformation

data class ViewerConfigRule(val viewerType: FileViewerType, private val conditions: List<Condition>) {
    /**
     * An empty condition list matches any attachment.
     */
    fun matches(attach: AttachInformation) = conditions.all { it.matches(attach) }
}
