/*
 * Abstract presenter base for payment plates in the mails list. It decides whether a payment meta
 * may show a plate, sends a pay action to Google Pay when possible, and records dismissals through
 * ClosePlateDelegate. setPaymentsMeta stores the meta and, for merchants enabled in the list,
 * initialises Google Pay and registers this object as alternative-payment listener under a hash of
 * the payment URL. A launched payment carries the message details in a Bundle built by
 * GooglePayExtras. The helper hands that Bundle back in onAlternativePaymentResult, which marks
 * the payment successful, or in onAlternativePaymentRequested, which opens the payment URL
 * instead.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.os.Bundle
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.Configuration
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.util.log.Log
import ru.pelraro.utils.bundleOf

abstract class BasePaymentsPlatePresenterImpl<T> : BasePaymentsPlatePresenter<T>, GooglePayHelper.AlternativePaymentListener {

    private val dataManager: DataManager
    private val closePlateDelegate: ClosePlateDelegate
    /**
     * setPaymentsMeta also sets up Google Pay for that meta's merchant; a plain assignment does not.
     * The accessors get their own JVM names, as setPaymentsMeta/getPaymentsMeta are taken.
     */
    @get:JvmName("paymentsMetaValue")
    @set:JvmName("paymentsMetaValue")
    protected var paymentsMeta: MailPaymentsMeta? = null

    protected val analytics: MailAppAnalytics
    private val googlePayHelper: GooglePayHelper

    protected val navigator: PlatesNavigator
    /**
     * Settings for list plates, exposed to subclasses; googlePayConfig below holds the Google Pay
     * switches, gateway merchant id and Visa support.
     */
    protected val mailsListConfig: Configuration.MailsListPaymentPlatesConfig
    private val googlePayConfig: Configuration.GooglePayPaymentPlatesConfig

    private val paymentMetaInteractor: PaymentMetaInteractor

    constructor(dataManager: DataManager,
                closePlateDelegate: ClosePlateDelegate,
                configuration: Configuration,
                analytics: MailAppAnalytics,
                googlePayHelper: GooglePayHelper,
                navigator: PlatesNavigator,
                interactorFactory: InteractorFactory) {
        this.dataManager = dataManager
        this.analytics = analytics
        this.closePlateDelegate = closePlateDelegate
        this.googlePayHelper = googlePayHelper
        this.navigator = navigator

        this.mailsListConfig = configuration.mailsListPaymentPlatesConfig
        this.googlePayConfig = configuration.googlePayPaymentPlatesConfig

        // One interactor per presenter, used only to record a successful payment status.
        this.paymentMetaInteractor = interactorFactory.createPaymentMetaInteractor()
    }

    /**
     * Only the amount, merchant, receiver, message id, subject and date go to the helper as
     * arguments; the rest travels in the extras Bundle so the callbacks can rebuild it. The
     * payment key is the same URL hash that setPaymentsMeta registers this listener under.
     */
    private fun launchGooglePay(merchant: String,
                                receiver: String,
                                amount: String,
                                paymentUrl: String,
                                skin: String,
                                messageId: String,
                                threadId: String?,
                                folderId: Long,
                                metaType: MailPaymentsMeta.Type,
                                subject: String,
                                dateInSeconds: String) {
        val extras = GooglePayExtras(paymentUrl, skin, metaType, messageId, threadId, folderId)
        googlePayHelper.startPayment(amount,
                merchant, receiver,
                messageId,
                subject, dateInSeconds,
                REQUEST_ORIGIN_LIST,
                hashPaymentUrl(paymentUrl), extras.toBundle())
    }

    /**
     * All three strings must be non-blank, the merchant must be enabled for the MAILS_LIST
     * location, and the helper must report a pending payment.
     */
    private fun canHandleByGooglePay(merchant: String, receiver: String, amount: String): Boolean =
            merchant.isNotBlank() && receiver.isNotBlank() && amount.isNotBlank() &&
            isPlateEnabledFor(merchant) && googlePayHelper.hasPendingPayment()

    /**
     * Mastercard is always offered; Visa is added only for a non-blank merchant whose config
     * supports it, so a blank merchant yields just [MASTERCARD].
     */
    private fun getAvailableCardTypes(merchant: String): Array<CardType> {
        return if (merchant.isBlank() || !googlePayConfig.doesSupportVisa(merchant)) {
            arrayOf(CardType.MASTERCARD)
        } else {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        }
    }

    /**
     * String.hashCode printed in decimal, so equal URLs always give equal keys, and the text may
     * begin with a minus sign.
     */
    private fun hashPaymentUrl(paymentUrl: String): String = paymentUrl.hashCode().toString()

    private fun initGooglePay(merchant: String) {
        googlePayHelper.initGooglePayIfNeeded(googlePayConfig.gatewayMerchantId, getAvailableCardTypes(merchant))
    }

    /**
     * These three skins additionally need a non-blank detailedURL in shouldShowPayment; every
     * other skin skips that check.
     */
    private fun isSupportedSkin(skin: String): Boolean = skin == PayFromLetterPlate.FINES_VIEW.skin || skin == PayFromLetterPlate.ABANDONED_CART_VIEW.skin || skin == PayFromLetterPlate.RECEIPT_VIEW.skin

    private fun isPlateEnabledFor(merchant: String): Boolean = googlePayConfig.isEnabledFor(merchant, Configuration.PlateLocation.MAILS_LIST)

    /**
     * A meta whose merchant is not enabled for the list is only stored, with no Google Pay setup
     * and no listener registration.
     */
    protected fun setPaymentsMeta(meta: MailPaymentsMeta) {
        paymentsMeta = meta
        if (isPlateEnabledFor(meta.merchantId)) {
            initGooglePay(meta.merchantId)
            googlePayHelper.registerAlternativePaymentListener(hashPaymentUrl(meta.paymentURL), this)
        }
    }

    /**
     * Defaults to false, so a meta with a blank amount is shown only if a subclass overrides this.
     */
    protected open fun isMetaSupported(meta: MailPaymentsMeta): Boolean = false

    protected abstract fun isMetaAcceptable(meta: MailPaymentsMeta): Boolean

    protected abstract fun isSkinSupported(skin: String): Boolean

    override fun canClose(): Boolean = closePlateDelegate.isCloseButtonEnabled

    /**
     * Each takeIf turns the meta into null on failure, so the result is true only if all steps
     * pass in order: subclass skin check, subclass acceptance, the show flag, a non-blank
     * attachId, a non-blank amount or isMetaSupported, a detailedURL for the three special skins,
     * and finally no earlier close. For example, a meta with a blank amount and the default
     * isMetaSupported returns false before preferences are read.
     */
    override fun shouldShowPayment(meta: MailPaymentsMeta, messageId: String, threadId: String?): Boolean {
        return meta.takeIf { isSkinSupported(it.skin) }?.takeIf { isMetaAcceptable(it) }?.takeIf { it.show }
                ?.takeIf { !it.attachId.isNullOrBlank() }?.takeIf { !it.amount.isNullOrBlank() || isMetaSupported(it) }
                ?.takeIf { if (isSupportedSkin(it.skin)) !it.detailedURL.isNullOrBlank() else true }
                ?.takeIf { closePlateDelegate.canShowPlate(messageId, threadId) } != null
    }

    /**
     * The close is stored before the analytics event, which reports the current account login.
     */
    override fun onPlateDismissed(messageId: String, threadId: String?, isThreadRepresentation: Boolean, skin: String, merchant: String, status: String) {
        closePlateDelegate.markPlateClosed(messageId, threadId, isThreadRepresentation)
        analytics.onMailsListCloseButtonClicked(accountLogin, messageId, skin, merchant, status)
    }

    /**
     * Adds the list marker, plus the MONETA rewrite for that skin, before opening the URL with
     * authorization.
     */
    protected open fun openPaymentUrl(paymentUrl: String, skin: String) {
        val url = MailsListPaymentUrlMaker.buildPaymentUrl(paymentUrl, skin)
        navigator.openUrlWithAuth(url)
    }

    /**
     * Receiver and amount are nullable here and checked first, which lets the private helpers take
     * non-null strings. Returns true only when the payment chooser was launched; false leaves the
     * plate's pay action to the caller.
     */
    protected fun tryHandleByGooglePay(merchant: String,
                                       receiver: String?,
                                       amount: String?,
                                       paymentUrl: String,
                                       skin: String,
                                       messageId: String,
                                       threadId: String?,
                                       folderId: Long,
                                       metaType: MailPaymentsMeta.Type,
                                       subject: String,
                                       dateInSeconds: String): Boolean {
        LOG.i("Calling handledByGooglePay: merchant = $merchant, receiver = $receiver, amount = $amount")
        return if (!receiver.isNullOrBlank() && !amount.isNullOrBlank() && canHandleByGooglePay(merchant, receiver, amount)) {
            LOG.i("Opening payment chooser dialog!")
            launchGooglePay(merchant, receiver, amount, paymentUrl, skin, messageId, threadId, folderId, metaType, subject, dateInSeconds)
            true
        } else {
            LOG.i("Won't be handled")
            false
        }
    }

    /**
     * Null extras are ignored. Otherwise the decoded message, thread, folder and meta type are
     * marked as paid.
     */
    override fun onAlternativePaymentResult(extras: Bundle?) {
        val gPayExtras = extras?.let {
            GooglePayExtras.fromBundle(it)
        }
        gPayExtras?.let { extra -> paymentMetaInteractor.setPaymentStatusSuccess(extra.messageId, extra.threadId, extra.folderId, extra.metaType, 0) }
    }

    /**
     * The amount, merchant and receiver arguments are not used; the URL and skin come from the
     * extras saved at launch.
     */
    override fun onAlternativePaymentRequested(amountWithoutFee: String, merchant: String, receiver: String, extras: Bundle?) {
        val gPayExtras = extras?.let {
            GooglePayExtras.fromBundle(it)
        }
        gPayExtras?.let { extra ->
            openPaymentUrl(extra.paymentUrl, extra.skin)
        }
    }

    /**
     * Read from the data manager on every access, so it follows the current mailbox profile.
     */
    protected val accountLogin: String
        get() = dataManager.mailboxContext.profile.login

    protected val analyticsPlates: MailAppAnalytics
        get() = analytics

    /**
     * A plain read of the field, without the Google Pay setup done by setPaymentsMeta.
     */
    protected fun getPaymentsMeta(): MailPaymentsMeta? {
        return paymentsMeta
    }

    protected val mailsListNavigator: PlatesNavigator
        get() = navigator

    protected val mailsListConfiguration: Configuration.MailsListPaymentPlatesConfig
        get() = mailsListConfig

    /**
     * Round-trips the launch context through a Bundle so the Google Pay callbacks can identify the
     * message and payment URL.
     */
    private data class GooglePayExtras(val paymentUrl: String,
                                       val skin: String,
                                       val metaType: MailPaymentsMeta.Type,
                                       val messageId: String,
                                       val threadId: String?,
                                       val folderId: Long) {

        /**
         * The meta type is stored by enum name for valueOf in fromBundle; threadId may be stored
         * as null.
         */
        fun toBundle(): Bundle = bundleOf(
                GPAY_EXTRAS_PAYMENT_URL to paymentUrl,
                GPAY_EXTRAS_SKIN to skin,
                GPAY_EXTRAS_META_TYPE to metaType.name,
                GPAY_EXTRAS_MESSAGE_ID to messageId,
                GPAY_EXTRAS_THREAD_ID to threadId,
                GPAY_EXTRAS_FOLDER_ID to folderId
        )

        companion object {
            // The !! calls make a missing payment URL, skin, meta type or message id throw, while
            // a missing folder id reads as 0 and a missing thread id stays null.
            fun fromBundle(extras: Bundle): GooglePayExtras = GooglePayExtras(
                    extras.getString(GPAY_EXTRAS_PAYMENT_URL)!!,
                    extras.getString(GPAY_EXTRAS_SKIN)!!,
                    MailPaymentsMeta.Type.valueOf(extras.getString(GPAY_EXTRAS_META_TYPE)!!),
                    extras.getString(GPAY_EXTRAS_MESSAGE_ID)!!,
                    extras.getString(GPAY_EXTRAS_THREAD_ID),
                    extras.getLong(GPAY_EXTRAS_FOLDER_ID)
            )
        }
    }

    companion object {

        /**
         * Passed to startPayment as the request origin for payments started from the list.
         */
        private const val REQUEST_ORIGIN_LIST = "list"

        private const val GPAY_EXTRAS_PAYMENT_URL = "BasePaymentsPlatePresenterImpl_payment_url"
        private const val GPAY_EXTRAS_SKIN = "BasePaymentsPlatePresenterImpl_skin"
        private const val GPAY_EXTRAS_META_TYPE = "BasePaymentsPlatePresenterImpl_meta_type"
        private const val GPAY_EXTRAS_MESSAGE_ID = "BasePaymentsPlatePresenterImpl_message_id"
        private const val GPAY_EXTRAS_THREAD_ID = "BasePaymentsPlatePresenterImpl_thread_id"
        private const val GPAY_EXTRAS_FOLDER_ID = "BasePaymentsPlatePresenterImpl_folder_id"

        private val LOG = Log.getLog("BasePaymentsPlatePresenterImpl")
    }
}
