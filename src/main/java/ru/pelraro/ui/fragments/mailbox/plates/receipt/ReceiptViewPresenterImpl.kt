/*
 * Drives the receipt plate for a mail's payment metadata. onViewReady reads the meta from the info
 * provider, checks it with isPaymentMetaSupported and builds a ReceiptViewModel for the view.
 * onResume re-reads the meta only while the pay button is visible, switches the view by payment
 * status and reports status changes against the previously held meta. The expanded/collapsed flag
 * moves through the inherited bundle: restoreState copies it in, showReceipt reads it, and
 * saveState refreshes it from the view and writes it out. A per-account preference, together with
 * the receipt helper's shown flag, decides whether the lawyers text appears, and paying turns it
 * off for good.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.config.HelpersStorage
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.helpers.HelperType
import ru.pelraro.logic.plates.StorageProviderImpl
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewPresenter.ReceiptInfoProvider
import ru.pelraro.util.log.Log

internal open class ReceiptViewPresenterImpl(
    override val view: ReceiptViewPresenter.View,
    private val receiptInfoProvider: ReceiptInfoProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator
) : AbstractPlatePresenter(
    context,
    receiptInfoProvider,
    googlePayHelper,
    placeOfShowing,
    platesNavigator,
    interactorFactory), ReceiptViewPresenter {
    /**
     * Used only by shouldShowLawyersText, to look up the receipt view helper.
     */
    private val helpersStorage: HelpersStorage =
            StorageProviderImpl.from(context).helpersStorage

    companion object {
        private val LOG = Log.getLog("ReceiptViewPresenterImpl")
        /**
         * The same key is used in the presenter's own bundle and in the saved-state bundle, so
         * restoreState and saveState can copy the flag between them without translating it.
         */
        private const val EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED =
                "extra_is_receipt_view_content_expanded"
    }

    override fun getInfoProvider(): ReceiptInfoProvider = receiptInfoProvider

    /**
     * Analytics label only: "show" when the meta has an attachment id, and "download" otherwise,
     * including when the meta is null or has neither an attachment nor a link.
     */
    private fun getReceiptAction() = if (paymentsMeta?.attachId != null) "show" else "download"

    /**
     * The account email is part of the key, so dismissing the text on one account leaves it
     * visible on every other account.
     */
    private val lawyersPrefKey: String
        get() = "pref_receipt_view_text_for_lawyers_${getInfoProvider().getAccountEmail()}"

    private fun collapseReceiptContent() = view.run {
        hideAdditionalContent()
        analytics.onReceiptViewCollapsed(
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    /**
     * The false value is read back by shouldShowLawyersText under the same per-account key;
     * apply() writes it asynchronously.
     */
    private fun dismissLawyersText() {
        preferences.edit().putBoolean(lawyersPrefKey, false).apply()
    }

    /**
     * The text shows only if it was never dismissed (a missing key reads as true) and the receipt
     * helper is absent or not yet shown. For example, with no stored key and a shown helper the
     * result is false.
     */
    private fun shouldShowLawyersText(): Boolean {
        val textForLawyersIsNotDismissed = preferences.getBoolean(lawyersPrefKey, true)
        val helper = helpersStorage.getHelper(HelperType.RECEIPT_VIEW_HELPER.index)
        return textForLawyersIsNotDismissed && (helper == null || !helper.isShown())
    }

    private fun expandReceiptContent() = view.run {
        showAdditionalContent()
        analytics.onReceiptViewExpanded(
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    /**
     * An attachment id wins over a receipt link. Null means neither is present, which the view's
     * showReceiptAction accepts.
     */
    @StringRes
    private fun MailPaymentsMeta.getShowReceiptButtonText(): Int? = when {
        attachId != null -> R.string.mailview_plate_show_receipt
        linkReceipt != null -> R.string.receipt_view_download_receipt
        else -> null
    }

    private fun reportPaymentStatusChanged(from: Status, to: Status) {
        analytics.onReceiptViewPaymentStatusChanged(
                merchantName,
                currentMailId,
                account,
                from.toString(),
                to.toString(),
                placeOfShowingName
        )
    }

    private fun showReceipt(meta: MailPaymentsMeta) {

        // Amount and receiver are required, and a missing one ends the method without showing
        // anything. Period and payer may be null.
        val amount = meta.amount ?: return
        val period = meta.period
        val payer = meta.payer
        val receiver = meta.receiver ?: return

        val buttonTextStringRes = meta.getShowReceiptButtonText()
        val paymentStatus = toPaymentStatus(meta)
        // True only for a non-null, non-blank link. A null link gives null?.isNullOrBlank() ==
        // null, which is not equal to false.
        val hasReceiptPaid = meta.linkReceiptPaid?.isNullOrBlank() == false
        // The default is collapsed unless restoreState or saveState has put a value into the
        // bundle.
        val isExpanded =
                bundle.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false)

        val model = ReceiptViewModel(
                amount,
                receiver,
                period,
                payer,
                buttonTextStringRes,
                paymentStatus,
                hasReceiptPaid,
                isExpanded
        )

        view.show(model, shouldShowLawyersText())
        analytics.onReceiptViewShown(
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }


    override fun isSkinSupported(skin: String) = skin == PayFromLetterPlate.RECEIPT_VIEW.skin

    /**
     * Beyond the base check, amount, detailedURL and receiver must each be non-null and non-blank.
     * The takeIf chain turns null at the first field that fails, which makes the comparison false.
     */
    override fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean {
        return super.isPaymentMetaSupported(meta) &&
                meta
                        .takeIf { it.amount?.isNotBlank() == true }
                        ?.takeIf { it.detailedURL?.isNotBlank() == true }
                        ?.takeIf { it.receiver?.isNotBlank() == true } != null
    }

    /**
     * The view's current state decides the direction, and each branch logs its own analytics
     * event.
     */
    override fun onExpandContentClicked() {
        if (view.isContentExpanded()) collapseReceiptContent() else expandReceiptContent()
    }

    override fun onFindOutMoreAboutPaymentClicked() {
        // The meta stored by onViewReady is used even if it was rejected as unsupported.
        paymentsMeta?.also { meta -> openAuthenticatedUrl(meta.detailedURL!!) }
        analytics.onReceiptViewFindOutMoreClicked(
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }


    /**
     * Paying also hides the lawyers text and saves its dismissal for this account. The analytics
     * event fires even when there is no meta.
     */
    override fun onPayButtonClicked() {
        paymentsMeta?.let { paymentsMeta ->
            requestPayment(paymentsMeta)
            view.hideLawyersText()
            dismissLawyersText()
        }
        analytics.onReceiptViewPayButtonClicked(
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    override fun onShowPaymentReceiptClicked() {
        paymentsMeta?.linkReceiptPaid?.also { link ->
            view.openInBrowser(link)
        }
        analytics.onReceiptViewShowPaymentReceiptClicked(
                getReceiptAction(),
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    /**
     * The order of checks matches getShowReceiptButtonText, so a button labelled for the
     * attachment opens it in the app, and one labelled for download fetches the link.
     */
    override fun onShowReceiptClicked() {
        paymentsMeta?.let { meta ->
            val partId = meta.attachId
            val url = meta.linkReceipt

            if (partId != null) {
                view.openAttach(partId)
            } else if (url != null) {
                view.downloadAttach(url)
            } else {
                LOG.w("Neither linkReceipt nor partId is presented in the MailRuBillMeta!")
            }
        }
        analytics.onReceiptViewShowReceiptClicked(
                getReceiptAction(),
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    /**
     * paymentsMeta is stored whether or not it is supported, and later handlers read it. The
     * receipt is rendered only for supported meta.
     */
    override fun onViewReady(isActualShowing: Boolean) {
        super.onViewReady(isActualShowing)

        paymentsMeta = getInfoProvider().mailPaymentsMeta
        paymentsMeta?.takeIf(::isPaymentMetaSupported)?.also(::showReceipt)
    }

    override fun onResume() {
        if (view.isPaymentButtonVisible()) {
            // The old status is taken before the field is overwritten, so a change can be detected
            // below.
            val oldStatus = paymentsMeta?.status
            val paymentsMeta = getInfoProvider().mailPaymentsMeta
            this.paymentsMeta = paymentsMeta
            if (paymentsMeta != null && isPaymentMetaSupported(paymentsMeta)) {
                when(paymentsMeta.status) {
                    Status.AWAITING -> view.showAwaitingState()
                    Status.ERROR -> {
                        view.showReceiptAction(
                                paymentsMeta.getShowReceiptButtonText(),
                                getActionView(paymentsMeta)
                        )
                        // The error message appears only when the status moves into ERROR,
                        // including from no previous meta, so resuming again while still in ERROR
                        // does not repeat it.
                        if (oldStatus != Status.ERROR) view.showErrorMessage(R.string.mailview_plate_payment_failed)
                    }
                    Status.SUCCESS -> {
                        view.showPaymentReceiptButton(
                                paymentsMeta.linkReceiptPaid?.isNullOrBlank() == false
                        )
                    }
                    Status.DEFAULT -> {
                        view.showReceiptAction(
                                paymentsMeta.getShowReceiptButtonText(),
                                getActionView(paymentsMeta)
                        )
                    }
                    else -> {
                        /* Do nothing */
                    }
                }
                // Nothing is reported when there was no previous status. For example, DEFAULT then
                // AWAITING reports one change, and AWAITING then AWAITING reports none.
                if (oldStatus != null && paymentsMeta.status != oldStatus) {
                    reportPaymentStatusChanged(oldStatus, paymentsMeta.status)
                }
            }
        }
    }

    /**
     * Asks the provider to refresh so that the next onResume reads the updated meta and status.
     */
    override fun onStop() {
        getInfoProvider().refresh()
        analytics.onReceiptViewUpdatePaymentStatusClicked(
                getReceiptAction(),
                merchantName,
                currentMailId,
                statusName,
                account,
                placeOfShowingName
        )
    }

    /**
     * showReceipt reads this flag from onViewReady, so it affects the first render only if
     * restoreState runs before the view is ready.
     */
    override fun restoreState(state: Bundle) {
        bundle.putBoolean(
                EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED,
                 state.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }

    override fun saveState(out: Bundle) {
        // The flag is refreshed from the view only while the pay button is visible. Otherwise the
        // value restored earlier, or false, is carried forward.
        if (view.isPaymentButtonVisible()) {
            bundle.putBoolean(
                    EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED,
                    view.isContentExpanded()
            )
        }

        out.putBoolean(
                EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED,
                bundle.getBoolean(EXTRA_IS_RECEIPT_VIEW_CONTENT_EXPANDED, false)
        )
    }
}
