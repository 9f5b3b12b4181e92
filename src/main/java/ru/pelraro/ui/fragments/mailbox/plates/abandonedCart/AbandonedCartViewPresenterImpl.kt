/*
 * Presents an abandoned-cart payment plate. It accepts only payment metadata with a non-blank
 * amount, detail link and receipt link, builds an AbandonedCartViewModel when the view is ready,
 * and routes taps to the view, the payment request or the browser. Most actions also send an
 * analytics event with merchant, mail, status, account and place. onStop asks the info provider to
 * refresh, and onResume reads the provider's metadata again, updates the button state and reports
 * any change from the status held before. The expanded flag moves through the shared bundle:
 * restoreState copies it in, onViewReady reads it, and saveState writes it out.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

open class AbandonedCartViewPresenterImpl(
    override val view: AbandonedCartViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator,
) : AbstractPlatePresenter(context, infoProvider, googlePayHelper, placeOfShowing, platesNavigator, interactorFactory),
    AbandonedCartViewPresenter {

    private fun collapseAdditionalContent() {
        view.hideAdditionalContent()

        analytics.onAbandonedCartCollapsed(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    private fun expandAdditionalContent() {
        view.showAdditionalContent()

        analytics.onAbandonedCartExpanded(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    private fun notifyPaymentStatusChanged(from: MailPaymentsMeta.Status, to: MailPaymentsMeta.Status) {
        analytics.onAbandonedCartPaymentStatusChanged(
            merchantName,
            currentMailId,
            account,
            from.toString(),
            to.toString(),
            placeOfShowingName,
        )
    }

    private fun showAbandonedCart(model: AbandonedCartViewModel) {
        view.show(model)

        analytics.onAbandonedCartShown(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    override fun getPayActionText(meta: MailPaymentsMeta): Int =
        R.string.abandoned_cart_view_buy_btn

    /**
     * A meta is supported only when the base check passes and amount, detailedURL and linkReceipt
     * are all non-blank. A null field counts as unsupported through ?: false, so an amount of ""
     * or null gives false.
     */
    override fun isPaymentMetaSupported(paymentsMeta: MailPaymentsMeta): Boolean {
        return super.isPaymentMetaSupported(paymentsMeta) &&
                paymentsMeta.amount?.isNotBlank() ?: false &&
                paymentsMeta.detailedURL?.isNotBlank() ?: false &&
                paymentsMeta.linkReceipt?.isNotBlank() ?: false
    }

    /**
     * Acts only while view.isPaymentButtonVisible() is true. It keeps the old status for
     * comparison, then replaces the held paymentsMeta with the provider's current one.
     */
    override fun onResume() {
        if (view.isPaymentButtonVisible()) {
            val prevMeta: MailPaymentsMeta? = paymentsMeta
            val prevStatus: MailPaymentsMeta.Status? = prevMeta?.status
            val actualMeta: MailPaymentsMeta? = getInfoProvider().mailPaymentsMeta
            paymentsMeta = actualMeta
            val currMeta: MailPaymentsMeta? = paymentsMeta

            // A null or unsupported current meta leaves the view as it is, even though
            // paymentsMeta has already been overwritten above.
            currMeta
                ?.takeIf { isPaymentMetaSupported(it) }
                ?.let { payMeta ->
                    when (payMeta.status) {
                        MailPaymentsMeta.Status.AWAITING
                            -> view.showPaymentAwaitingProgress()

                        MailPaymentsMeta.Status.ERROR -> {
                            view.showPayButton(getActionView(payMeta))
                            // The error message appears only when the status first becomes ERROR.
                            // Later resumes that stay in ERROR show the button again without
                            // repeating the message.
                            if (prevStatus != MailPaymentsMeta.Status.ERROR) {
                                view.showErrorMessage(R.string.mailview_plate_payment_failed)
                            }
                        }

                        MailPaymentsMeta.Status.SUCCESS
                            -> view.hidePaymentAwaitingProgress(isShowReceiptButtonVisible = payMeta.linkReceiptPaid.isNullOrBlank().not())

                        MailPaymentsMeta.Status.DEFAULT
                            -> view.showPayButton(getActionView(payMeta))
                    }
                    // Nothing is reported when there was no previous status. A move from AWAITING
                    // to SUCCESS reports one event with those two names.
                    if (prevStatus != null && payMeta.status != prevStatus) {
                        notifyPaymentStatusChanged(prevStatus, payMeta.status)
                    }
                }
        }
    }

    /**
     * Refreshing here lets a later onResume pick up a new payment status. Analytics records this
     * as the update-status event on every stop.
     */
    override fun onStop() {
        getInfoProvider().refresh()

        analytics.onAbandonedCartUpdateStatusClicked(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    override fun isSkinSupported(skin: String): Boolean =
        skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin

    /**
     * Reads the current expansion from the view itself, so the view, not a field here, holds the
     * toggle state.
     */
    override fun onExpandContentClicked() {
        if (view.isContentExpanded()) {
            collapseAdditionalContent()
        } else {
            expandAdditionalContent()
        }
    }

    override fun onFindOutMoreAboutPaymentClicked() {
        paymentsMeta
            ?.let {
                openAuthenticatedUrl(it.detailedURL!!)
            }

        analytics.onAbandonedCartFindOutMoreClicked(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    override fun onPayButtonClicked() {
        paymentsMeta
            ?.let { requestPayment(it) }

        analytics.onAbandonedCartBuyButtonClicked(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    override fun onShowOrderClicked() {
        paymentsMeta
            ?.let {
                // This return exits the whole method, so a null linkReceipt also skips the
                // analytics event below.
                view.openInBrowser(it.linkReceipt ?: return)
            }

        analytics.onAbandonedCartShowOrderClicked(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    override fun onShowPaymentReceiptClicked() {
        paymentsMeta
            ?.linkReceiptPaid
            ?.let {
                view.openInBrowser(it)
            }

        analytics.onAbandonedCartShowPaymentReceiptClicked(
            merchantName,
            currentMailId,
            statusName,
            account,
            placeOfShowingName,
        )
    }

    /**
     * Builds the model only for supported meta that has an amount. Otherwise nothing is shown and
     * no shown event is sent. The expanded flag comes from the bundle and defaults to collapsed.
     */
    override fun onViewReady(isActualShowing: Boolean) {
        super.onViewReady(isActualShowing)

        val paymentsMeta = paymentsMeta
            ?.takeIf { isPaymentMetaSupported(it) }
            ?: return

        val amount = paymentsMeta.amount ?: return
        val description = paymentsMeta.description
        val status = toPaymentStatus(paymentsMeta)
        val isPaymentReceiptLinkExist = paymentsMeta.linkReceiptPaid.isNullOrBlank().not()
        val isContentExpanded = bundle.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false)

        val model = AbandonedCartViewModel(
            amount = amount,
            description = description,
            paymentStatus = status,
            hasPaymentReceipt = isPaymentReceiptLinkExist,
            showExpanded = isContentExpanded,
        )

        showAbandonedCart(model)
    }

    /**
     * Copies only the expanded flag into the shared bundle, defaulting to false, so onViewReady
     * can reopen the plate as it was left.
     */
    override fun restoreState(state: Bundle) {
        bundle.putBoolean(
            EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED,
            state.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false),
        )
    }

    /**
     * The view's live expansion is read only while the pay button is visible. Otherwise the value
     * already in the bundle is saved unchanged.
     */
    override fun saveState(out: Bundle) {
        if (view.isPaymentButtonVisible()) {
            bundle.putBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, view.isContentExpanded())
        }
        out.putBoolean(
            EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED,
            bundle.getBoolean(EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED, false),
        )
    }

    companion object {
        private const val EXTRA_IS_ABANDONED_CART_VIEW_CONTENT_EXPANDED =
            "extra_is_abandoned_cart_view_content_expanded"
    }
}
