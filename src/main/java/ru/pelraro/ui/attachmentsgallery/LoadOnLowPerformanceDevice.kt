/*
 * Creating the view requests nothing. Only onVisible logs and calls loadAttach, so an attachment
 * is requested only once its view is shown.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

class LoadOnLowPerformanceDevice(
    mailId: String,
    attachInformation: AttachInformation,
    requestLoadAttach: () -> Unit
) : LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {

    override fun onCreating() {
        // do nothing
    }

    override fun onVisible() {
        log.d("Loading attach onVisibleState: ${attachInformation.fullName}")
        loadAttach()
    }
}
