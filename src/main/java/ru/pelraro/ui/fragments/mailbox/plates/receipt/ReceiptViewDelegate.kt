/*
 * Connects a ReceiptView to its ReceiptViewPresenter, acting as both the presenter's View and its
 * ReceiptInfoProvider. It creates a fresh plate in show and forwards later state changes to it.
 * Forwarding calls go through receiptView?, so calls made while no plate is held do nothing. It
 * also downloads and opens attachments on the presenter's behalf.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

class ReceiptViewDelegate(
    host: AbstractPlateDelegate.PlateOwner,
    viewOwner: AbstractPlateDelegate.PlateViewOwner,
    activity: FragmentActivity,
    placeOfShowing: PlaceOfShowing,
    private val attachOwner: AttachOwner,
    presenterFactory: PaymentPlatesPresenterFactory,
    private val asserter: Asserter
) : AbstractPlateDelegate(host, viewOwner, activity, placeOfShowing),
    ReceiptViewPresenter.View,
    ReceiptViewPresenter.ReceiptInfoProvider {

    /**
     * Created during construction, with this delegate passed twice: once as View and once as
     * ReceiptInfoProvider.
     */
    override val presenter: ReceiptViewPresenter = createPresenter(presenterFactory)

    private var receiptView: ReceiptView? = null

    private fun createPresenter(factory: PaymentPlatesPresenterFactory): ReceiptViewPresenter {
        return factory.createReceiptPresenter(this, this, activity.applicationContext, placeOfShowing)
    }

    override val plate: ReceiptView?
        get() = receiptView

    override fun showAwaitingState() {
        receiptView?.showAwaitingStatus()
    }

    override fun showPaymentReceiptButton(hasPaymentReceipt: Boolean) {
        receiptView?.showSuccessStatus(hasPaymentReceipt)
    }

    /**
     * A null host label becomes an empty string.
     */
    override fun getAccountEmail(): String = host.label.orEmpty()

    /**
     * Without payment meta the plate is never shown; with it, both the plate flag and the
     * presenter's support check must pass.
     */
    override fun canBeShown(): Boolean {
        val meta = mailPaymentsMeta ?: return false
        return isPayFromLetterPlateEnabled(meta) && presenter.isPaymentMetaSupported(meta)
    }

    override fun downloadAttach(url: String) {
        // Enqueues a download whose notification stays visible after completion;
        // DownloadManager.Request throws IllegalArgumentException for a URI whose scheme is not
        // http or https, and that case is reported with the collected log and shown as a toast.
        try {
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
            downloadManager?.enqueue(
                DownloadManager.Request(Uri.parse(url))
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            )
        } catch (e: IllegalArgumentException) {
            val logCollector = Locator.from(activity.applicationContext).locate(LogCollector::class.java)
            asserter.report(
                "IllegalArgumentException in ReceiptViewDelegate",
                e,
                Descriptions.composite(listOf(Descriptions.log(logCollector)))
            )
            Toast.makeText(activity, R.string.download_link_contains_error, Toast.LENGTH_LONG).show()
        }
    }

    override fun hideLawyersText() {
        receiptView?.hideLawyersText()
    }

    override fun showReceiptAction(showReceiptButtonText: Int?, actionView: PlatePaymentStatus.ActionView) {
        receiptView?.showReceiptAction(showReceiptButtonText, actionView)
    }

    override fun openAttach(partId: String) {
        attachOwner.openAttach(partId)
    }

    /**
     * Replaces any current plate: the old one is detached, the new view gets its model and
     * presenter, is handed to the view owner, and only then becomes receiptView.
     */
    override fun show(model: ReceiptViewModel, textForLawyersEnabled: Boolean) {
        detachPlate()

        val plate = ReceiptView(activity).apply {
            // The model is bound before presenter is assigned; bindModel does not read presenter,
            // so this order works.
            this.model = model
            presenter = this@ReceiptViewDelegate.presenter
        }

        viewOwner.updatePlate(plate)

        receiptView = plate

        // The legal text follows the caller's flag, not the model, and is applied after binding.
        if (textForLawyersEnabled) {
            plate.showLawyersText()
        } else {
            plate.hideLawyersText()
        }
    }

    /**
     * Lets the host open an attachment by part id; the delegate only forwards openAttach to it.
     */
    interface AttachOwner {

        fun openAttach(partId: String)
    }
}
