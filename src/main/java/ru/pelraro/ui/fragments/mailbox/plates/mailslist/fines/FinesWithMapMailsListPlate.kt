/*
 * Shows a fines plate in the mail list whose preview area holds a map picture. Binding first puts
 * up a placeholder and the transaction icon. It then measures the row so the presenter can build a
 * map URL sized to the preview, and downloads that bitmap with the image loader of the active
 * login, showing it once it arrives. Tapping the preview hands the presenter's geo URL back to it.
 * showMap opens a geo URL with an ACTION_VIEW intent, and reports a message and tells the
 * presenter when no app can handle it.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ContextWrapper.Companion.wrap
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

internal class FinesWithMapMailsListPlate(
    context: Context,
    presenterFactory: PaymentPlatesPresenterFactory
) : AbstractFinesMailsListPlate(context), FinesPlateWithMapPresenter.View {

    /**
     * The presenter is built from the factory with this plate as its view, so it exists as soon as
     * the plate is constructed.
     */
    override val presenter: FinesPlateWithMapPresenter = presenterFactory.createFinesPlateWithMapPresenter(this)

    /**
     * Placeholder, icon and style are applied before the download starts, so the row shows
     * something while the map loads.
     */
    override fun bindTransactionIcon(root: View, delegate: MailsListPlatesDelegate.TransactionIconDelegate) {
        showPlaceholderPreview(root)
        bindTransactionIcon(root, presenter.getTransactionInfo())
        applyPreviewImageStyle(root)
        // measure first so the map url can be built for the preview size
        root.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        loadMap(root, buildMapUrl(root))
    }

    /**
     * The URL follows the preview's measured size; a preview measured at 300 by 150 asks the
     * presenter for a 300 by 150 map.
     */
    private fun buildMapUrl(root: View): String {
        val previewImage: ImageView = root.findViewById(R.id.preview_image)
        return presenter.buildMapUrl(previewImage.measuredWidth, previewImage.measuredHeight)
    }

    /**
     * With no active login there is no loader, so the method returns early, leaving the
     * placeholder and setting no click listener.
     */
    private fun loadMap(root: View, mapUrl: String) {
        val login = CommonDataManager.from(context).activeLogin
        login ?: return
        val previewImage: ImageView = root.findViewById(R.id.preview_image)
        val loaderRepository = Locator.locate(context, ImageLoaderRepository::class.java)
        val imageLoader = loaderRepository.getImageLoader(login)
        val callback = object : BaseBitmapDownloadedCallback(previewImage) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                super.onResourceReady(resource, transition)
                showPreviewImage(root)
            }
        }
        val requestContext = root.wrap()
        imageLoader.loadBitmapInto(mapUrl, callback, previewImage.width, previewImage.height, requestContext, null)
        // The geo URL is read once at bind time, so a later tap passes the value the presenter
        // held when the row was bound.
        val geoUrl = presenter.mapGeoUrl
        previewImage.setOnClickListener { presenter.openMap(geoUrl) }
    }

    override fun showMap(geoUrl: String) {
        val mapUri = Uri.parse(geoUrl)
        val intent = Intent(Intent.ACTION_VIEW, mapUri)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val message = context.getString(R.string.no_app_to_open_link, mapUri.scheme)
            AppReporter.obtain(context)
                .builder()
                .withText(message)
                .report()
            presenter.onMapOpeningError()
        }
    }

    /**
     * The tag ignores the meta and is the fines skin plus the "_with_map" suffix.
     */
    override fun buildTagId(meta: MailPaymentsMeta): String {
        return "${PayFromLetterPlate.FINES_VIEW.skin}_with_map"
    }
}
