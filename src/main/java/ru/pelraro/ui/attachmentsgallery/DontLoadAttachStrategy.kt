/*
 * Both creation and visibility go through loadAttach, which logs the attachment's full name and
 * calls requestLoadAttach, so a load is requested on each callback.
 */
package ru.pelraro.ui.attachmentsgallery

import ru.pelraro.logic.content.AttachInformation

class DontLoadAttachStrategy(
    mailId: String,
    attachInformation: AttachInformation,
    requestLoadAttach: () -> Unit
) : LoadAttachStrategy(mailId, attachInformation, requestLoadAttach) {

    override fun loadAttach() {
        log.d("Not loading attach ${attachInformation.fullName}")
        requestLoadAttach()
    }

    override fun onCreating() {
        loadAttach()
    }

    override fun onVisible() {
        loadAttach()
    }
}
