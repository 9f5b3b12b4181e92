/*
 * Opens the image viewer for photos stored in a message's payment meta. showPhotosByMessageId only
 * starts a load. The interactor's data channel, subscribed in init, then calls showPhotos on
 * success or shows a generic error on failure. showPhotos can also be called directly with a
 * message that is already loaded.
 */
package ru.pelraro.ui.webview

import android.content.Context

import com.my.mail.R

import org.json.JSONArray
import org.json.JSONException

import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMetaUtils
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.photos.ImageViewerActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.move

class ShowPhotosDelegate(private val context: Context, interactorFactory: PaymentInteractorFactory) {

    companion object {
        private val log = Log.getLog(ShowPhotosDelegate::class.java.simpleName)
    }

    private val loadPaymentMetaInteractor: LoadPaymentMetaInteractor = interactorFactory.createLoadPaymentMetaInteractor()

    init {
        loadPaymentMetaInteractor.dataChannel.observe {
            when (it) {
                is LoadPaymentMetaInteractor.Result.Success -> showPhotos(it.message, it.type, it.index, it.photoIndex)
                LoadPaymentMetaInteractor.Result.Error -> showError()
            }
        }
    }

    fun showPhotosByMessageId(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        loadPaymentMetaInteractor.loadShowPhotosInfo(messageId, type, index, photoIndex)
    }

    fun showPhotos(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        // Any exception, such as malformed meta JSON or a null parse result, is logged and turned
        // into the generic error report.
        try {
            showPhotosFromMeta(message, type, index, photoIndex)
        } catch (e: Exception) {
            log.e("Showing photos failed!", e)
            showError()
        }
    }

    @Throws(JSONException::class)
    private fun showPhotosFromMeta(message: MailMessage, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        val metaArray = JSONArray(message.mailPaymentsMeta)
        val targetIdx = MailPaymentsMetaUtils.indexOfTypedMeta(type, index, metaArray)

        // A missing meta is only logged, so unlike the other failures the user sees no error.
        if (targetIdx == -1) {
            log.e("Meta with index = $index and type = $type not found!")
            return
        }

        val meta: MailPaymentsMeta = MailPaymentsMetaParser.parse(metaArray.getJSONObject(targetIdx))
                ?: throw IllegalStateException("Parsed meta is null!")

        // A meta with no photos reports the error instead of opening an empty viewer.
        if (meta.photos.isEmpty()) {
            showError()
            return
        }

        // A null photoIndex opens from the first photo.
        openImageViewer(meta.photos, photoIndex ?: 0)
    }

    private fun openImageViewer(photos: List<String>, firstPhotoIndex: Int) {
        // The chosen photo is moved to the front so the viewer opens on it
        val sortedPhotos = if (firstPhotoIndex > 0 && firstPhotoIndex < photos.size) photos.toMutableList().move(firstPhotoIndex, 0) else photos
        context.startActivity(ImageViewerActivity.createIntent(context, sortedPhotos))
    }

    private fun showError() {
        AppReporter.obtain(context).builder().withTextRes(R.string.unknown_error).report()
    }
}
