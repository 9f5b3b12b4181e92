/*
 * Opens letter attachments for the payment presenter. loadAttach asks the attachments interactor
 * to load, and the result channel subscribed in init reports back to the listener.
 */
package ru.pelraro.ui.webview

import ru.pelraro.march.channel.observe

class PresenterOpenAttachDelegate(private val listener: AttachInfoLoadingListener,
                                  interactorFactory: PaymentInteractorFactory,
                                  navigator: AttachNavigator) : BaseOpenAttachDelegate(navigator) {

    private val attachmentsInteractor: AttachmentsInteractor = interactorFactory.createAttachesInteractor()

    init {
        attachmentsInteractor.resultChannel.observe { res ->
            when (res) {
                is AttachmentsInteractor.Result.Success -> {
                    val attachId = res.attachId
                    val attachInfo = res.attachInfo
                    // An attach id takes precedence over attach info, and a success that carries
                    // neither calls no listener method.
                    if (attachId != null) {
                        listener.openAttach(res.content, attachId, res.pos)
                    } else if (attachInfo != null) {
                        listener.openAttachInfo(res.content, attachInfo, res.pos)
                    }
                }
                is AttachmentsInteractor.Result.Fail -> listener.onAttachLoadingFinished()
            }
        }
    }

    override fun loadAttach(messageId: String, attachId: String, pos: Int) {
        // The argument order here is messageId, pos, attachId, and the last argument is always
        // null.
        attachmentsInteractor.loadAttachment(messageId, pos, attachId, null);
    }
}
