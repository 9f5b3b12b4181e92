/*
 * Connects an image viewer screen to an interactor built from the URL and image loader. Clicks
 * from the view are forwarded as interactor calls, and values arriving on the interactor's
 * channels are turned into view updates. All channel subscriptions are registered in init, so they
 * exist before onViewReady starts the interactor.
 */
package ru.pelraro.ui.photos

import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.util.log.Log

class ImageViewerPresenterImpl(
    url: String,
    imageLoader: ImageLoader,
    private val view: ImageViewerPresenter.View,
    private val uriProvider: ImageViewerPresenter.UriProvider,
    interactorFactory: InteractorFactory
) : ImageViewerPresenter {

    companion object {
        private val log = Log.getLog("ImageViewerPresenterImpl")
    }

    private val interactor: ImageViewerInteractor = interactorFactory.createImageViewerInteractor(url, imageLoader)

    init {
        interactor.apply {
            shareResultChannel.observe { it: Bitmap ->
                view.showBitmap(it)
            }
            message.observe { it: Int ->
                view.showMessage(it)
            }
            // The Boolean from this channel goes straight to the progress indicator's visibility.
            errorChannel.observe { it: Boolean ->
                view.showProgress(it)
            }
            saveResultChannel.observe { it: File ->
                uriProvider.getUri(it)?.let { fileUri ->
                    val attache = MailAttacheEntryLocalFile(it.length(), it.name, fileUri)
                    log.i("Calling saveAs on view")
                    view.showAttachment(attache)
                }
            }
            imageChannel.observe { it: File ->
                log.i("Opening share screen")
                // On a null URI no share screen opens, although the log line above has already
                // run.
                uriProvider.getUri(it)?.let { fileUri ->
                    view.showImageUri(fileUri)
                }
            }
        }
    }

    override fun onSaveAsClicked() {
        interactor.saveCurrentPhoto()
    }

    override fun saveToPath(destinationPath: String) {
        interactor.saveImage(destinationPath)
    }

    override fun onSaveToDownloadsClicked() {
        log.i("onShareClicked!")
        interactor.release()
    }

    override fun onShareClicked() {
        interactor.shareCurrentPhoto()
    }

    override fun saveToUri(uri: Uri) {
        interactor.shareImage(uri)
    }

    override fun onViewReady() {
        interactor.start()
    }
}
