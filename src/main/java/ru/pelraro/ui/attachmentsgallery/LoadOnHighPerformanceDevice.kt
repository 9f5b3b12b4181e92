/*
 * Requests the attachment load as soon as its view is created and again when it becomes visible.
 * Each request is logged with the attachment's full name and goes through the base loadAttach,
 * which calls requestLoadAttach.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

class LoadOnHighPerformanceDevice(
    mailId: String,
    attachInformation: AttachInformation,
    requestLoadAttach: () -> Unit
) : LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {

    override fun onCreating() {
        log.d("High performance - Loading attach onCreating: ${attachInformation.fullName}")
        loadAttach()
    }

    override fun onVisible() {
        log.d("High performance - Loading attach onVisible: ${attachInformation.fullName}")
        loadAttach()
    }
}
