/*
 * Presents the mobile top-up plate. It accepts only meta with the matching skin and a non-blank
 * threshold and phone, builds a MobilesPaymentViewModel when the view is ready, and relays expand,
 * collapse and refill clicks to the view and to payment, logging analytics for each. The expanded
 * flag travels through a bundle the presenter owns: restoreState copies it in, onViewReady reads
 * it into the model, and saveState writes the view's current state back and out.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mobilesPayment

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

open class MobilesPaymentViewPresenterImpl(
    override val view: MobilesPaymentViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(
    context,
    infoProvider,
    googlePayHelper,
    placeOfShowing,
    platesNavigator,
    interactorFactory
), MobilesPaymentViewPresenter {

    override fun isSkinSupported(skin: String): Boolean {
        return skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin
    }


    override fun getPayActionText(meta: MailPaymentsMeta): Int {
        return R.string.mobiles_payment_view_refill
    }

    /**
     * A blank value fails like null: takeIf turns a threshold of " " into null, so the meta is
     * rejected.
     */
    override fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean {
        return super.isPaymentMetaSupported(meta)
                && meta.rechargeThreshold?.takeIf { it.isNotBlank() } != null
                && meta.phone?.takeIf { it.isNotBlank() } != null
    }

    override fun onViewReady(isActualShowing: Boolean) {
        super.onViewReady(isActualShowing)
        // The inner null checks repeat those in isPaymentMetaSupported and only serve to get a
        // non-null threshold and phone.
        paymentsMeta?.let { meta ->
            meta.takeIf { isPaymentMetaSupported(it) }?.let { supportedMeta ->
                supportedMeta.rechargeThreshold?.let { rechargeThreshold ->
                    supportedMeta.phone?.let { phone ->
                        val providerLogoUrl = supportedMeta.providerLogo
                        // False when nothing was restored, so a first showing starts collapsed.
                        val isExpanded: Boolean = bundle.getBoolean(EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED, false)

                        showPlate(
                            MobilesPaymentViewModel(
                                rechargeThreshold = rechargeThreshold,
                                phoneNumber = phone,
                                providerLogoUrl = providerLogoUrl,
                                showExpanded = isExpanded
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onFindOutMoreAboutPaymentClicked() {
    }

    override fun onExpandContentClicked() {
        with(view) {
            // The view, not the presenter, holds the current expanded state, so each click asks it
            // before choosing a direction.
            if (isContentExpanded())
                collapseContent()
            else
                expandContent()
        }
    }

    override fun onShowPaymentReceiptClicked() {
    }

    override fun onPayButtonClicked() {
        paymentsMeta?.let {
            requestPayment(it)
        }
        // Logged on every click, including when meta is null and no payment is requested.
        analytics.onMobilesViewRefillButtonClicked(merchantName, currentMailId, account, placeOfShowingName)
    }

    /**
     * The mobiles plate shows no update-status button; a status update request still refreshes
     * the payment meta, as on the other payment plates.
     */
    override fun onStop() {
        getInfoProvider().refresh()
    }

    override fun onResume() {
    }

    /**
     * Copies only the expanded flag into the presenter's bundle, defaulting to false, so the next
     * onViewReady can rebuild the plate in the same state.
     */
    override fun restoreState(state: Bundle) {
        bundle.putBoolean(
            EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED,
            state.getBoolean(EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun saveState(out: Bundle) {
        // When the payment button is not visible, the view's state is not read and the value
        // already in the bundle is kept; for example, a restored true survives a save made before
        // the plate is shown again.
        if (view.isPaymentButtonVisible()) {
            bundle.putBoolean(
                EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED,
                view.isContentExpanded()
            )
        }
        out.putBoolean(
            EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED,
            bundle.getBoolean(EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    private fun collapseContent() {
        view.hideAdditionalContent()
        analytics.onMobilesViewCollapsed(merchantName, currentMailId, account, placeOfShowingName)
    }

    private fun expandContent() {
        view.showAdditionalContent()
        analytics.onMobilesViewExpanded(merchantName, currentMailId, account, placeOfShowingName)
    }

    private fun showPlate(model: MobilesPaymentViewModel) {
        view.show(model)
        analytics.onMobilesViewShown(merchantName, currentMailId, account, placeOfShowingName)
    }

    companion object {
        /**
         * One key serves both the presenter's bundle and the saved state bundle.
         */
        private const val EXTRA_IS_MOBILES_PAYMENT_VIEW_CONTENT_EXPANDED = "extra_is_mobiles_payment_view_content_expanded"
    }
}
