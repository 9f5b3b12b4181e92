/*
 * Runs a payment plate for the Moneta and MOS_RU skins on top of AbstractPlatePresenter. It
 * decides whether a mail's payment meta can be shown, and in onViewReady it turns that meta into a
 * MonetaViewModel. onResume reloads the meta from the info provider and switches the view between
 * awaiting, action and receipt states. onStop asks the provider to refresh, so the next resume
 * sees a new status. User actions call the view or navigator and then log an analytics event. The
 * expanded flag is kept in the shared bundle: restoreState and saveState write it, and
 * readExpandState turns it into an ExpandState.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailPaymentsMeta.Status
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MonetaPaymentUrlMaker
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.PlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

class MonetaViewPresenterImpl(
    override val view: MonetaViewPresenter.View,
    infoProvider: PlatePresenter.InfoProvider,
    private val categoryProvider: MonetaViewPresenter.CategoryProvider,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: InteractorFactory,
    platesNavigator: PlatesNavigator,
) : AbstractPlatePresenter(
    context = context,
    infoProvider = infoProvider,
    googlePayHelper = googlePayHelper,
    placeOfShowing = placeOfShowing,
    platesNavigator = platesNavigator,
    interactorFactory = interactorFactory,
), MonetaViewPresenter {

    /**
     * A blank URL makes isPaymentMetaSupported reject every meta, so the plate is never rendered.
     */
    private val paymentCenterUrl = configuration
        .paymentCenterSettings
        .url

    // Moneta plates need an amount or a provider, other skins need an amount.
    private fun MailPaymentsMeta.hasPaymentData(): Boolean {
        // Example: a blank amount with a non-blank provider passes for the Moneta skin but fails
        // for any other skin, because a blank amount counts as missing.
        val hasAmountOrProvider = !amount.isNullOrBlank() || !provider.isNullOrBlank()
        val hasAmount = !amount.isNullOrBlank()
        return if (isMonetaSkin(this)) {
            hasAmountOrProvider
        } else {
            hasAmount
        }
    }

    /**
     * Only hides the rows and logs the event; saveState later reads the expanded flag from the
     * view, not from here.
     */
    private fun collapseContent() {
        view.hideAdditionalContent()
        analytics.onMonetaViewCollapsed(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    private fun expandContent() {
        view.showAdditionalContent()
        analytics.onMonetaViewExpanded(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    /**
     * Maps the bundle to three states: UNDEFINED only when the key was never stored, otherwise
     * EXPANDED or COLLAPSED from the stored value.
     */
    private fun readExpandState(): ExpandState {
        return if (bundle.containsKey(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED)) {
            val isExpanded = bundle.getBoolean(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED, false)
            if (isExpanded) ExpandState.EXPANDED else ExpandState.COLLAPSED
        } else {
            ExpandState.UNDEFINED
        }
    }

    /**
     * Falls back to the FINANCE category when the provider has none; the !! throws if FINANCE maps
     * to null.
     */
    private fun resolveTransactionInfo(): MailItemTransactionCategory.TransactionInfo {
        return categoryProvider.category?.toTransactionInfo()
            ?: MailItemTransactionCategory.FINANCE.toTransactionInfo()!!
    }

    private fun isMonetaSkin(meta: MailPaymentsMeta?): Boolean {
        return meta?.skin == PayFromLetterPlate.MONETA.skin
    }

    private fun isMosRuSkin(meta: MailPaymentsMeta?): Boolean {
        return meta?.skin == PayFromLetterPlate.MOS_RU.skin
    }

    private fun notifyPaymentStatusChanged(from: MailPaymentsMeta.Status, to: MailPaymentsMeta.Status) {
        analytics.onMonetaViewPaymentStatusChanged(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            account = account,
            statusBefore = from.toString(),
            statusAfter = to.toString(),
            placeOfShowing = placeOfShowingName,
        )
    }

    private fun renderModel(model: MonetaViewModel) {
        view.show(model)
        analytics.onMonetaViewShown(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    /**
     * MOS_RU payments go straight to the browser through the navigator; every other skin uses the
     * base class handling.
     */
    override fun openPaymentUrl(paymentUrl: String) {
        if (isMosRuSkin(paymentsMeta)) {
            platesNavigator.openInBrowser(paymentUrl)
        } else {
            super.openPaymentUrl(paymentUrl)
        }
    }

    override fun openPaymentCenter() {
        openAuthenticatedUrl(paymentCenterUrl)
        analytics.onMonetaViewPaymentCenterOpened(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    /**
     * Picks a source tag for the URL. While the view reports loading, READ_MAIL gives the
     * redesigned read-email source and any other place gives the in-thread source. Otherwise the
     * old-plate source is used.
     */
    override fun buildPaymentUrl(paymentUrl: String): String {
        val baseUrl = super.buildPaymentUrl(paymentUrl)
        val source = if (view.isLoading) {
            if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                MonetaPaymentUrlMaker.Source.READ_EMAIL_REDESIGNED_PLATE
            } else {
                MonetaPaymentUrlMaker.Source.INSIDE_THREAD_REDESIGNED_PLATE
            }
        } else {
            MonetaPaymentUrlMaker.Source.READ_EMAIL_OLD_PLATE
        }

        return MonetaPaymentUrlMaker.buildUrl(baseUrl, source)
    }

    /**
     * All three checks must pass, and they run left to right: a blank payment-center URL stops
     * before the base-class check and the payment-data check are evaluated.
     */
    override fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean {
        return paymentCenterUrl.isNotBlank()
                && super.isPaymentMetaSupported(meta)
                && meta.hasPaymentData()
    }

    /**
     * Only a plate whose payment button is visible is refreshed; otherwise the stored meta and
     * status stay as they were.
     */
    override fun onResume() {
        if (!view.isPaymentButtonVisible()) {
            return
        }

        // Taken before the reload so the new status can be compared with the previous one.
        val oldStatus = paymentsMeta?.status

        // Stored even when the meta turns out unsupported, so the next resume compares against
        // this meta's status.
        paymentsMeta = getInfoProvider().mailPaymentsMeta

        val meta = paymentsMeta?.takeIf(::isPaymentMetaSupported)
        meta ?: return

        when (meta.status) {
            Status.AWAITING -> {
                view.showAwaitingState()
            }

            Status.ERROR -> {
                view.showActionView(getActionView(meta))
                // The failure message appears only on entering ERROR, including a first load where
                // oldStatus is null. It does not repeat on every resume while the payment stays
                // failed.
                if (oldStatus != Status.ERROR) {
                    view.showErrorMessage(R.string.mailview_plate_payment_failed)
                }
            }

            Status.DEFAULT -> {
                view.showActionView(getActionView(meta))
            }

            Status.SUCCESS -> {
                // The receipt link is shown only for a non-blank payer, which
                // onShowPaymentReceiptClicked opens as the receipt address.
                view.setPaymentReceiptVisible(!meta.payer.isNullOrBlank())
            }

            else -> Unit
        }

        // A null oldStatus means there was no earlier meta, so a first load is not reported.
        // Example: DEFAULT to SUCCESS is reported, while SUCCESS to SUCCESS is not.
        if (oldStatus != null && meta.status != oldStatus) {
            notifyPaymentStatusChanged(oldStatus, meta.status)
        }
    }

    override fun onStop() {
        // Reloads the provider's data so a later onResume reads a fresh status.
        getInfoProvider().refresh()
        analytics.onMonetaViewUpdatePaymentStatusClicked(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    override fun isSkinSupported(skin: String): Boolean {
        return skin == PayFromLetterPlate.MONETA.skin || skin == PayFromLetterPlate.MOS_RU.skin
    }

    /**
     * Toggles based on the view's current state, so the presenter keeps no expand flag of its own
     * outside the bundle.
     */
    override fun onExpandContentClicked() {
        if (view.isContentExpanded()) {
            collapseContent()
        } else {
            expandContent()
        }
    }

    override fun onFindOutMoreAboutPaymentClicked() = Unit

    override fun onPayButtonClicked() {
        // Payment is requested only when a meta is loaded, but the click is logged either way.
        paymentsMeta?.let(::requestPayment)

        analytics.onMonetaViewPayButtonClicked(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    override fun onShowPaymentReceiptClicked() {
        // payer is opened as a browser address; a null payer opens nothing, while the click is
        // still logged.
        paymentsMeta?.payer?.let {
            view.openInBrowser(it)
        }

        analytics.onMonetaViewShowPaymentReceiptClicked(
            company = merchantName,
            provider = paymentMethod,
            messageId = currentMailId,
            status = statusName,
            account = account,
            placeOfShowing = placeOfShowingName,
        )
    }

    override fun onViewReady(isActualShowing: Boolean) {
        super.onViewReady(isActualShowing)

        // Nothing is rendered when the meta is missing or fails isPaymentMetaSupported.
        val validMeta = paymentsMeta?.takeIf(::isPaymentMetaSupported) ?: return

        val transactionInfo = resolveTransactionInfo()
        // MOS_RU plates drop the provider, so only the amount and receipt rows describe the
        // payment.
        val provider = if (isMosRuSkin(validMeta)) null else validMeta.provider
        // expandState reflects any flag that restoreState put in the bundle before this call, and
        // maxLines comes from configuration.
        val model = MonetaViewModel(
            transactionInfo = transactionInfo,
            amount = validMeta.amount,
            provider = provider,
            receiptData = validMeta.receiptData,
            maxLines = configuration.monetaPlateMaxLines,
            paymentStatus = toPaymentStatus(validMeta),
            hasPaymentReceipt = !validMeta.payer.isNullOrBlank(),
            expandState = readExpandState(),
        )

        renderModel(model)
    }

    override fun restoreState(state: Bundle) {
        // A missing saved key still stores false, so readExpandState then returns COLLAPSED rather
        // than UNDEFINED.
        bundle.putBoolean(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED, state.getBoolean(
            KEY_IS_MONETA_VIEW_CONTENT_EXPANDED,
            false
        ))
    }

    override fun saveState(out: Bundle) {
        // The view's expanded state is captured only while the payment button is visible;
        // otherwise the earlier bundle value, or false, is saved.
        if (view.isPaymentButtonVisible()) {
            bundle.putBoolean(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED, view.isContentExpanded())
        }

        out.putBoolean(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED, bundle.getBoolean(KEY_IS_MONETA_VIEW_CONTENT_EXPANDED, false))

    }

}

/**
 * Bundle key shared by restoreState, saveState and readExpandState for the plate's expanded flag.
 */
private const val KEY_IS_MONETA_VIEW_CONTENT_EXPANDED = "extra_is_moneta_view_content_expanded"
