/*
 * Presents an image attachment. Once the base presenter holds a loaded file, loadImage asks the
 * interactor to decode it at the given size. onCreate subscribes to the interactor's dataChannel
 * and forwards each decode result to the view.
 */
package ru.pelraro.ui.attachmentsgallery

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.utils.StringResolver

internal class ImageAttachPresenterImpl(
    override val view: ImageAttachPresenter.View,
    private val interactor: ImageAttachInteractor,
    analytics: MailAppAnalytics,
    mailId: String,
    from: String,
    attachHolder: AttachHolder,
    connectionObservable: ConnectionStateProvider,
    configurationRepository: ConfigurationRepository,
    stringResolver: StringResolver
) : BaseAttachPresenter(
    view,
    interactor,
    analytics,
    mailId,
    from,
    attachHolder,
    connectionObservable,
    configurationRepository,
    stringResolver
), ImageAttachPresenter {

    override fun loadImage(imageSize: ImageSize) {
        // Nothing happens while the base presenter's loadedFile is null: no decode is queued and
        // no result is posted.
        loadedFile?.let {
            interactor.decodeBitmap(it, imageSize)
        }
    }

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        interactor.dataChannel.observe {
            // A decoded bitmap is shown and then showNoAttachesState is called. A null result
            // instead calls showSaveResult with isDownloadComplete.
            if (it != null) {
                view.showBitmap(it)
                view.showNoAttachesState()
            } else {
                view.showSaveResult(isDownloadComplete())
            }
        }
    }
}
