/*
 * Chooses a viewer type for an attachment from an ordered list of rules.
 */
package ru.pelraro.config.viewer

import ru.pelraro.config.FileViewerType
import ru.pelraro.logic.content.AttachInformation

data class ViewerConfig(private val rules: List<ViewerConfigRule>) {

    fun getViewerType(attach: AttachInformation): FileViewerType {
        // The first matching rule wins, so list order sets priority; no match, or an empty list,
        // gives UNSUPPORTED.
        return rules.firstOrNull { it.matches(attach) }?.viewerType ?: FileViewerType.UNSUPPORTED
    }
}
