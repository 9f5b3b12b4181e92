/*
 * Turns a letter's payment metadata into the content of a mails-list payment plate and handles the
 * pay button. Three checks test a meta: isSkinSupported by skin string, isMetaSupported by skin
 * and provider, and isMetaAcceptable against mailsListConfig. prepareRequest stores the meta in
 * paymentsMeta and builds a PaymentsViewModel whose text, truncation and button label all depend
 * on the skin. getTransactionInfo and iconUrl read that stored meta, so they give null until
 * prepareRequest has run. A pay click is logged first, then Google Pay is tried, and the payment
 * URL is opened only if that attempt returns false.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.toTransactionInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.BasePaymentsPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.ClosePlateDelegate
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator

open class PaymentsPlatePresenterImpl(view: PaymentsPlatePresenter.View,
                                      dataManager: DataManager,
                                      closePlateDelegate: ClosePlateDelegate,
                                      configuration: Configuration,
                                      analytics: MailAppAnalytics,
                                      googlePayHelper: GooglePayHelper,
                                      platesNavigator: PlatesNavigator,
                                      interactorFactory: InteractorFactory)
    : BasePaymentsPlatePresenterImpl<PaymentsViewModel>(dataManager, closePlateDelegate, configuration,
        analytics, googlePayHelper, platesNavigator, interactorFactory), PaymentsPlatePresenter {

    /**
     * The string builders below format resource strings through this view.
     */
    private val view: PaymentsPlatePresenter.View = view

    /**
     * True only for the two skins whose primary text is receipt data joined into one line.
     */
    private fun isMonetaOrMosRu(meta: MailPaymentsMeta): Boolean {
        return meta.skin == PayFromLetterPlate.MONETA.skin || meta.skin == PayFromLetterPlate.MOS_RU.skin
    }

    /**
     * The description wins over the order number. For example, a blank description with receiver
     * "123" gives the order-number template filled with "123"; if both are blank the result is
     * null and there is no primary text.
     */
    private fun buildAbandonedCartText(meta: MailPaymentsMeta): String? {
        val orderNumber = meta.receiver
        val description = meta.description
        val abandonedCartText = when {
            !description.isNullOrBlank() -> meta.description
            !orderNumber.isNullOrBlank() -> view.getString(R.string.abandoned_cart_view_order_number_template, orderNumber)
            else -> null
        }
        return abandonedCartText
    }

    private fun isMobilesPayment(meta: MailPaymentsMeta): Boolean {
        return meta.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin
    }

    // mos.ru payments are opened in the browser
    override fun openPaymentUrl(paymentUrl: String, skin: String) {
        if (skin == PayFromLetterPlate.MOS_RU.skin) {
            navigator.openInBrowser(paymentUrl)
        } else {
            // Every skin other than mos.ru keeps the base class handling.
            super.openPaymentUrl(paymentUrl, skin)
        }
    }

    override fun prepareRequest(meta: MailPaymentsMeta): PaymentsViewModel {
        // Stored before building so that getTransactionInfo and iconUrl, which read paymentsMeta,
        // match the latest plate.
        paymentsMeta = meta
        val primaryText: String? = buildPrimaryText(meta)
        val ellipsize = getEllipsize(meta)
        val buttonText = buildPayButtonText(meta)
        val paymentStatus = meta.status
        // The preview image is passed only when the config enables it; otherwise it is null.
        val previewImageUrl = if (mailsListConfig.isPreviewImageEnabled) meta.previewImage else null
        return PaymentsViewModel(primaryText, ellipsize, buttonText, paymentStatus, previewImageUrl)
    }


    /**
     * The four payment-style skins map to FINANCE and the abandoned cart maps to ORDER. Any other
     * skin, or no meta stored yet, gives null.
     */
    override fun getTransactionInfo(): MailItemTransactionCategory.TransactionInfo? {
        val skinName = paymentsMeta?.skin
        return when {
            skinName == PayFromLetterPlate.RECEIPT_VIEW.skin
                    || skinName == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin
                    || skinName == PayFromLetterPlate.MONETA.skin
                    || skinName == PayFromLetterPlate.MOS_RU.skin -> MailItemTransactionCategory.FINANCE.toTransactionInfo()
            skinName == PayFromLetterPlate.ABANDONED_CART_VIEW.skin -> MailItemTransactionCategory.ORDER.toTransactionInfo()
            else -> null
        }
    }

    override fun trackPayment(messageId: String, threadId: String?, folderId: Long, skin: String,
                              merchant: String, receiver: String?, amount: String?, status: String,
                              paymentUrl: String, metaType: MailPaymentsMeta.Type, subject: String,
                              dateInSeconds: String) {
        // Logged before choosing a payment path, so every click is counted even when Google Pay
        // takes it.
        analytics.onMailsListPayButtonClicked(
                accountLogin,
                messageId,
                skin,
                merchant,
                status)
        // The payment URL is opened only when tryHandleByGooglePay returns false.
        if (!tryHandleByGooglePay(merchant, receiver, amount, paymentUrl, skin, messageId,
                threadId, folderId, metaType, subject, dateInSeconds)) {
            openPaymentUrl(paymentUrl, skin)
        }
    }

    /**
     * Only mobile top-up plates show the provider logo; other skins or a missing meta give null.
     */
    override val iconUrl: String?
        get() = if (paymentsMeta?.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin) {
            paymentsMeta?.providerLogo
        } else {
            null
        }

    /**
     * Mobile payments need no provider. Any other skin needs a non-blank provider and then passes
     * only for Moneta or mos.ru, so receipt and abandoned-cart metas return false here.
     */
    override fun isMetaSupported(meta: MailPaymentsMeta): Boolean {
        if (isMobilesPayment(meta)) {
            return true
        }
        val provider = meta.provider
        if (!provider.isNullOrBlank()) {
            return isMonetaOrMosRu(meta)
        }
        return false
    }

    override fun isMetaAcceptable(meta: MailPaymentsMeta): Boolean {
        // PayFromLetterPlate.from gives null for an unknown skin, which is rejected. A known plate
        // must also be enabled, have its merchant allowed and not have it forbidden.
        return with(PayFromLetterPlate.from(meta.skin)) {
            when (this) {
                null -> false
                else -> mailsListConfig.isPlateEnabled(this) &&
                        mailsListConfig.isMerchantAllowed(meta.merchantId) &&
                        !mailsListConfig.isMerchantForbidden(meta.merchantId)
            }
        }
    }

    /**
     * Accepts exactly the five skins that buildPrimaryText has a branch for.
     */
    override fun isSkinSupported(skin: String) = when (skin) {
        PayFromLetterPlate.RECEIPT_VIEW.skin -> true
        PayFromLetterPlate.ABANDONED_CART_VIEW.skin -> true
        PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin -> true
        PayFromLetterPlate.MONETA.skin -> true
        PayFromLetterPlate.MOS_RU.skin -> true
        else -> false
    }

    /**
     * Mobile payments always get the refill label. Otherwise a blank amount gives the plain pay
     * label, and an amount such as "500" fills the pay template.
     */
    private fun buildPayButtonText(meta: MailPaymentsMeta): String =
            if (meta.skin == PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin) {
                view.getString(R.string.mobiles_payment_view_refill)
            } else {
                val amount = meta.amount
                if (amount.isNullOrBlank()) {
                    view.getString(R.string.pay_action)
                } else {
                    view.getString(R.string.mails_list_payment_plate_pay_text, amount)
                }
            }

    /**
     * Phone and threshold must both be non-blank and the threshold must contain a digit. For
     * example, a threshold of "abc" gives null.
     */
    private fun buildMobilesPaymentMessage(meta: MailPaymentsMeta): String? {
        val balance = meta.rechargeThreshold
        val phone = meta.phone
        val preparedText: String? = run {
            when {
                !phone.isNullOrBlank() && !balance.isNullOrBlank() && balance.hasDigits() -> {
                    view.getString(R.string.mobiles_payment_plate_message_template, phone, balance)
                }
                else -> null
            }
        }
        return preparedText
    }

    /**
     * Char.toInt() gives the character code, which is above zero for every digit. The result is
     * therefore true when any character is a decimal digit, so "0" also counts.
     */
    private fun String.hasDigits(): Boolean {
        return this.any { it.isDigit() && it.toInt() > 0 }
    }

    /**
     * Puts the provider first and then each receipt value, joined by DELIMITER. For example,
     * provider "A" with values "x" and "y" gives "A, x, y". An empty string, not null, comes back
     * when both are empty.
     */
    private fun buildMonetaReceiptText(meta: MailPaymentsMeta): String? {
        val stringBuilder = StringBuilder()
        var itemsCount = 0
        val provider = meta.provider
        if (!provider.isNullOrBlank()) {
            stringBuilder.append(meta.provider)
            itemsCount++
        }
        for (data in meta.receiptData.values) {
            // itemsCount shows whether anything has been written yet, so that no leading delimiter
            // is added.
            if (itemsCount > 0) {
                stringBuilder.append(DELIMITER)
            }
            stringBuilder.append(data)
            itemsCount++
        }
        return stringBuilder.toString()
    }

    /**
     * Works like the Moneta text but without the provider. An empty receiptData gives "".
     */
    private fun buildMosRuReceiptText(meta: MailPaymentsMeta): String? {
        val stringBuilder = StringBuilder()
        var itemsCount = 0
        for (receiptData in meta.receiptData.values) {
            if (itemsCount > 0) {
                stringBuilder.append(DELIMITER)
            }
            stringBuilder.append(receiptData)
            itemsCount++
        }
        return stringBuilder.toString()
    }

    private fun buildPrimaryText(meta: MailPaymentsMeta): String? {
        val preparedText: String? = run {
            // Dispatches on the skin; an unknown skin gets null primary text.
            when (meta.skin) {
                PayFromLetterPlate.RECEIPT_VIEW.skin -> {
                    buildReceiptViewText(meta)
                }
                PayFromLetterPlate.ABANDONED_CART_VIEW.skin -> {
                    buildAbandonedCartText(meta)
                }
                PayFromLetterPlate.MOBILES_PAYMENT_VIEW.skin -> {
                    buildMobilesPaymentMessage(meta)
                }
                PayFromLetterPlate.MONETA.skin -> {
                    buildMonetaReceiptText(meta)
                }
                PayFromLetterPlate.MOS_RU.skin -> {
                    buildMosRuReceiptText(meta)
                }
                else -> null
            }
        }
        return preparedText
    }

    private fun getEllipsize(meta: MailPaymentsMeta): PaymentsViewModel.Ellipsize {
        // Joined receipt lines from Moneta and mos.ru are cut at the end; all other texts are cut
        // in the middle.
        return when (meta.skin) {
            PayFromLetterPlate.MONETA.skin, PayFromLetterPlate.MOS_RU.skin -> PaymentsViewModel.Ellipsize.END
            else -> PaymentsViewModel.Ellipsize.MIDDLE
        }
    }

    private fun buildReceiptViewText(meta: MailPaymentsMeta): String? {
        val period = meta.period
        val payer = meta.payer
        val address = meta.address
        // Priority order: address, then the period template, then the payer template, and finally
        // the description as is, which may be null.
        val receiptViewText = when {
            !address.isNullOrBlank() -> meta.address
            !period.isNullOrBlank() ->
                view.getString(R.string.receipt_view_period_with_template, period)
            !payer.isNullOrBlank() ->
                view.getString(R.string.receipt_view_payer_with_template, payer)
            else ->
                meta.description
        }
        return receiptViewText
    }

    companion object {
        /**
         * Separator placed between joined receipt items.
         */
        private const val DELIMITER = ", "
    }
}
