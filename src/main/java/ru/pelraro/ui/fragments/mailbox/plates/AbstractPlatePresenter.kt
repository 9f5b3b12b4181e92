/*
 * Presenter base for payment plates shown with a mail, driven by a MailPaymentsMeta snapshot.
 * onViewReady copies the snapshot from the info provider into paymentsMeta, and every later
 * handler reads that field, so before onViewReady they do nothing or fall back to "unknown"
 * labels. Payment goes either through GooglePayHelper or through a payment URL rewritten with a
 * "from" parameter and opened by the navigator with authentication. A key built from the class
 * name and payment URL ties listener registration, payment start and unregistration together.
 * Status updates and failures come back through the payment meta interactor.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.my.mail.R
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.march.channel.observe
import ru.pelraro.ui.fragments.mailbox.plates.navigation.PlatesNavigator
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.Chip
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chip.SecureChip
import ru.pelraro.util.log.Log
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.bundleOf

/**
 * Subclasses supply the view, and can override how URLs are built and opened, the info provider,
 * the helper and the pay button text.
 */
abstract class AbstractPlatePresenter constructor(
    private val context: Context,
    private val infoProvider: PlatePresenter.InfoProvider,
    private val googlePayHelper: GooglePayHelper,
    protected val placeOfShowing: PlaceOfShowing,
    protected val platesNavigator: PlatesNavigator,
    interactorFactory: InteractorFactory
) : PlatePresenter, GooglePayHelper.AlternativePaymentListener {

    abstract override val view: PlatePresenter.View

    companion object {

        private val log = Log.getLog("AbstractPlatePresenter")

        private const val paymentUrlExtra = "payment_url_extra"

    }

    /**
     * Used only to read the current profile login for account.
     */
    private val dataManager: DataManager = CommonDataManager.from(context)

    protected val analytics: MailAppAnalytics = MailAppDependencies.analytics(context)

    protected val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    protected val configuration: Configuration = ConfigurationRepository.from(context).configuration

    /**
     * Shared with subclasses; nothing in this class writes to it.
     */
    protected val bundle: Bundle = Bundle()

    /**
     * Null until onViewReady runs; all handlers below check it, or read it through the label
     * getters, before acting.
     */
    protected var paymentsMeta: MailPaymentsMeta? = null

    /**
     * Declared before the init block because Kotlin runs initializers in order, and the init block
     * reads this field.
     */
    private val paymentMetaInteractor = interactorFactory.createPaymentMetaInteractor()

    /**
     * When a meta request fails, an error string is shown and onResume is called again to redraw
     * the plate.
     */
    init {
        observe(paymentMetaInteractor.requestFailedEvent) {
            view.showErrorMessage(R.string.mailview_plate_update_payment_status_failed)
            onResume()
        }
    }

    protected fun createChips(): MutableList<Chip> {
        return mutableListOf<Chip>(SecureChip())
    }

    open fun getGooglePayHelper(): GooglePayHelper {
        return googlePayHelper
    }

    protected open fun getInfoProvider(): PlatePresenter.InfoProvider {
        return infoProvider
    }

    override val account: String
        get() = dataManager.mailboxContext.profile.login

    /**
     * True only when the skin is supported, show is set and paymentURL is not blank; failing any
     * step short-circuits to null.
     */
    override fun isPaymentMetaSupported(meta: MailPaymentsMeta): Boolean {
        val supported = meta.takeIf { isSkinSupported(it.skin) }
        val sendIt = supported?.takeIf { it.show }
        return (sendIt?.takeIf { it.paymentURL.isNotBlank() }) != null
    }

    /**
     * Google Pay setup has to follow the assignment because initGooglePay reads paymentsMeta.
     */
    override fun onViewReady(isActualShowing: Boolean) {
        val paymentMeta = getInfoProvider().mailPaymentsMeta
        paymentsMeta = paymentMeta
        initGooglePay()
    }

    /**
     * Opens the photo viewer only for an index inside the photo list, e.g. with 3 photos index 3
     * is rejected and only a warning is logged.
     */
    override fun onPageSelected(index: Int) {
        log.i("onPhotoClicked! Index = $index")
        val photos = paymentsMeta?.photos
        if (!photos.isNullOrEmpty() && index >= 0 && index < photos.size) {
            view.openPhotos(photos, index)
            analytics.onRedesignedPaymentPlatePhotoClicked(merchantName, paymentMethod, placeOfShowingName, photos.size, index)
        } else {
            log.w("Something went wrong!")
        }
    }

    /**
     * Returns an empty string when there is no meta; otherwise the map base URL and zoom come from
     * the redesign config and the last argument is fixed.
     */
    override fun getMapUrl(mapWidth: Int, mapHeight: Int): String {
        val paymentsMeta = paymentsMeta ?: return ""
        val redesignPaymentPlatesConfig = configuration.redesignPaymentPlatesConfig
        return MapUrlProvider.buildStaticMapUrl(
            redesignPaymentPlatesConfig.mapUrl, redesignPaymentPlatesConfig.mapZoom, paymentsMeta,
            mapWidth, mapHeight, 2
        )
    }

    /**
     * Opens the meta's location as a geo URI in a map app; returns silently if there is no meta or
     * no URI is built.
     */
    override fun onRetryClicked() {
        log.i("onMapClicked!")
        val paymentsMeta = paymentsMeta
        val geoUri: String = paymentsMeta?.let {
            MapUrlProvider.buildGeoUri(it)
        } ?: return

        view.openInMap(geoUri)
        analytics.onRedesignedPaymentPlateMapClicked(merchantName, paymentMethod, placeOfShowingName)
    }

    /**
     * Opens the payment URL and reports whether a map is available and whether a discount is still
     * active.
     */
    override fun onViewAttached() {
        log.i("onPayButtonFromRedesignedPlateClicked")
        val paymentsMeta = paymentsMeta

        paymentsMeta?.let {
            openPaymentUrl(it.paymentURL)
            analytics.onRedesignedPaymentPlatePayButtonClicked(merchantName, paymentMethod, placeOfShowingName,
                isMapAvailable(it), isPaymentActive(it)
            )
        }
    }

    /**
     * Asks the info provider to reload the payment meta, then logs the refresh in analytics.
     */
    override fun onViewDetached() {
        log.i("onUpdatePaymentStatusFromRedesignedPlateClicked")
        getInfoProvider().refresh()
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(merchantName, paymentMethod, placeOfShowingName)
    }

    override fun onPlateShown() {
        log.i("onShowPaymentReceiptFromRedesignedPlateClicked")
        val linkReceiptPaid = paymentsMeta?.linkReceiptPaid

        // Null and blank receipt links both take the warning branch, but the analytics event is
        // still sent.
        if (!linkReceiptPaid.isNullOrBlank()) {
            log.i("Opening link receipt paid in browser")
            view.openInBrowser(linkReceiptPaid)
        } else {
            log.w("Link receipt paid is null or blank!")
        }

        analytics.onRedesignedPaymentPlateShowReceiptClicked(merchantName, paymentMethod, placeOfShowingName)
    }

    /**
     * Starts Google Pay with no canPayWithGooglePay check, so amount and receiver must already be
     * non-null for the assertions in startGooglePayment.
     */
    override fun onPlateHidden() {
        log.i("onGooglePayButtonClicked!")
        val paymentsMeta = paymentsMeta
        paymentsMeta?.let {
            startGooglePayment(it)
        }
    }

    /**
     * Reads back the URL that buildPaymentBundle put into the extras, so the fallback opens the
     * same payment page as the web flow.
     */
    override fun onAlternativePaymentRequested(amountWithoutFee: String, merchant: String, receiver: String, extras: Bundle?) {
        val paymentUrl = getPaymentUrlExtra(extras)

        if (paymentUrl.isNullOrBlank()) {
            log.e("Something wrong - payment URL is missing")
        } else {
            openPaymentUrl(paymentUrl)
        }
    }

    /**
     * Marks the payment as successful for the current mail, sender and folder; nothing happens
     * without meta.
     */
    override fun onAlternativePaymentResult(extras: Bundle?) {
        val paymentMeta = paymentsMeta
        paymentMeta?.let { meta ->
            val uid = getInfoProvider().currentMailId
            val email = getInfoProvider().senderEmail
            val folderId = getInfoProvider().folderId

            paymentMetaInteractor.setPaymentStatusSuccess(uid, email, folderId, meta.type, 0)
        }
    }

    /**
     * Uses the same key as initGooglePay so the matching listener is removed.
     */
    override fun onDestroyView() {
        val paymentsMeta = paymentsMeta
        paymentsMeta?.let {
            getGooglePayHelper().unregisterAlternativePaymentListener(buildPaymentKey(it))
        }
    }

    /**
     * These getters feed analytics and fall back to fixed labels when there is no meta or the
     * field is null.
     */
    protected val merchantName: String
        get() = paymentsMeta?.merchantId ?: "unknown"

    protected val currentMailId: String
        get() = getInfoProvider().currentMailId

    protected val paymentMethod: String
        get() = paymentsMeta?.provider ?: "unknown"

    protected val statusName: String
        get() = paymentsMeta?.status?.toString() ?: "UNKNOWN"

    protected val placeOfShowingName: String
        get() = placeOfShowing.toString()

    protected fun formatString(res: Int, vararg args: Any?): String {
        return context.getString(res, *args)
    }

    protected open fun getPayActionText(meta: MailPaymentsMeta): Int {
        return R.string.pay_action
    }

    /**
     * Expects whole seconds since the epoch; a non-numeric value counts as expired, and a
     * timestamp equal to now is expired too.
     */
    protected fun isNotExpired(timeInSeconds: String): Boolean {
        val timestampLong = timeInSeconds.toLongOrNull() ?: return false
        val currentTime = System.currentTimeMillis() / 1000
        return currentTime < timestampLong
    }

    /**
     * A discount is active only when its deadline parses and is in the future and a discounted
     * amount is present.
     */
    protected fun isPaymentActive(meta: MailPaymentsMeta): Boolean {
        meta.dateDeadlineDiscount?.takeIf { isNotExpired(it) } ?: return false
        return !meta.amountWithDiscount.isNullOrBlank()
    }

    /**
     * Requires non-blank receiver and amount, Google Pay enabled for this merchant and plate
     * location, and a pending payment in the helper.
     */
    protected fun canPayWithGooglePay(paymentsMeta: MailPaymentsMeta?): Boolean {
        if (paymentsMeta == null || paymentsMeta.receiver.isNullOrBlank()) {
            return false
        }
        if (paymentsMeta.amount.isNullOrBlank()) {
            return false
        }

        return isGooglePayEnabled(paymentsMeta.merchantId) && getGooglePayHelper().hasPendingPayment()
    }

    /**
     * Runs only when Google Pay is enabled for the merchant; the gateway merchant id comes from
     * config, not from the meta.
     */
    private fun initGooglePay() {
        val paymentsMeta = paymentsMeta
        paymentsMeta?.takeIf { isGooglePayEnabled(it.merchantId) }
            ?.let {
                val merchantId = configuration.googlePayPaymentPlatesConfig.gatewayMerchantId

                val cardTypes = getSupportedCardTypes(it.merchantId)

                // A failed init reuses onPaymentRequestFailed, which redraws the plate through
                // onResume.
                getGooglePayHelper().initGooglePayIfNeeded(merchantId, cardTypes) {
                    onPaymentRequestFailed()
                }
                // Registers this presenter under a key derived from the payment URL, so two
                // presenters with the same class and URL share a key.
                getGooglePayHelper().registerAlternativePaymentListener(buildPaymentKey(it), this)
            }
    }

    private fun isGooglePayEnabled(merchantId: String): Boolean {
        return configuration.googlePayPaymentPlatesConfig.isEnabledFor(merchantId, placeOfShowing.asPlateLocation())
    }

    /**
     * Unlike requestPayment, this variant also passes whether the card fallback button may be
     * shown, taken from config.
     */
    private fun startGooglePayment(paymentsMeta: MailPaymentsMeta) {
        getGooglePayHelper().startPaymentWithOptions(
            amountWithoutFee = paymentsMeta.amount!!,
            merchant = paymentsMeta.merchantId,
            receiver = paymentsMeta.receiver!!,
            messageId = getInfoProvider().currentMailId,
            subject = getInfoProvider().subject ?: "",
            dateInSeconds = getInfoProvider().threadId ?: "",
            from = resolveFromSource(),
            showPayWithCardButton = configuration.googlePayPaymentPlatesConfig.isAllowCreditCardFallback,
            listenerId = buildPaymentKey(paymentsMeta),
            extras = buildPaymentBundle(paymentsMeta)
        )
    }

    /**
     * Subclasses can override this, or the buildPaymentUrl and openAuthenticatedUrl steps it
     * chains.
     */
    protected open fun openPaymentUrl(paymentUrl: String) {
        val url = buildPaymentUrl(paymentUrl)
        openAuthenticatedUrl(url)
    }

    /**
     * Uses Google Pay when canPayWithGooglePay allows it, which also guarantees that the asserted
     * amount and receiver are non-null; otherwise opens the payment URL.
     */
    protected fun requestPayment(meta: MailPaymentsMeta) {
        log.d("Payment requested for merchant ${meta.merchantId}!")

        if (canPayWithGooglePay(meta)) {
            log.i("Opening payment method chooser dialog")
            getGooglePayHelper().startPayment(
                amountWithoutFee = meta.amount!!,
                merchant = meta.merchantId,
                receiver = meta.receiver!!,
                messageId = getInfoProvider().currentMailId,
                subject = getInfoProvider().subject ?: "",
                dateInSeconds = getInfoProvider().threadId ?: "",
                from = resolveFromSource(),
                listenerId = buildPaymentKey(meta),
                extras = buildPaymentBundle(meta)
            )
        } else {
            log.i("Opening WebView!")
            openPaymentUrl(meta.paymentURL)
        }
    }

    protected open fun openAuthenticatedUrl(url: String) {
        platesNavigator.openUrlWithAuth(url)
    }

    /**
     * Needs both coordinates in the meta and the map switch in the redesign config.
     */
    protected fun isMapAvailable(meta: MailPaymentsMeta): Boolean {
        return MapUrlProvider.hasCoordinates(meta) &&
                configuration.redesignPaymentPlatesConfig.isMapEnabled
    }

    /**
     * Mastercard is always offered; Visa is added only when config allows it for this merchant.
     */
    private fun getSupportedCardTypes(merchantId: String): Array<CardType> {
        val doesSupportVisa = configuration.googlePayPaymentPlatesConfig.doesSupportVisa(merchantId)

        return if (doesSupportVisa) {
            arrayOf(CardType.MASTERCARD, CardType.VISA)
        } else {
            arrayOf(CardType.MASTERCARD)
        }
    }

    /**
     * When the Google Pay button is forced: payable gives GooglePayButton, Google Pay unavailable
     * gives UnknownYet, and available but not payable (e.g. blank amount) falls back to the
     * regular button. When it is not forced, the regular button is always shown.
     */
    protected fun getActionView(meta: MailPaymentsMeta): PlatePaymentStatus.ActionView {
        return if (shouldForceGooglePayButton(meta.merchantId)) {
            when {
                canPayWithGooglePay(meta) -> {
                    PlatePaymentStatus.ActionView.GooglePayButton
                }
                !getGooglePayHelper().isGooglePayAvailable() -> {
                    PlatePaymentStatus.ActionView.UnknownYet
                }
                else -> {
                    PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionText(meta))
                }
            }
        } else {
            PlatePaymentStatus.ActionView.TraditionalPayButton(getPayActionText(meta))
        }
    }

    /**
     * Both the per-merchant enable flag and the global force flag must be set.
     */
    private fun shouldForceGooglePayButton(merchantId: String): Boolean {
        return isGooglePayEnabled(merchantId) && configuration.googlePayPaymentPlatesConfig.isForceGooglePayButton
    }

    /**
     * For example "1000.00" becomes "1000" before it goes into the rubles string; if stripping
     * leaves a blank string (".00" gives "") or the input is blank, the raw input is returned
     * unformatted.
     */
    protected fun formatAmount(rawAmount: String): String {
        val amt = stripZeroFraction(rawAmount)

        return if (amt.isNotBlank()) {
            formatString(R.string.payment_plate_amount_in_rubles, amt)
        } else {
            rawAmount
        }
    }

    /**
     * AWAITING and SUCCESS map directly; any other status shows the default plate with an action
     * chosen by getActionView.
     */
    protected fun toPaymentStatus(meta: MailPaymentsMeta): PlatePaymentStatus {
        return when (meta.status) {
            MailPaymentsMeta.Status.AWAITING -> {
                PlatePaymentStatus.Awaiting
            }
            MailPaymentsMeta.Status.SUCCESS -> {
                PlatePaymentStatus.Success
            }
            else -> {
                PlatePaymentStatus.Default(getActionView(meta))
            }
        }
    }


    // "1000.00" -> "1000" or "0.00" -> "0"
    private fun stripZeroFraction(amount: String): String {
        if (amount.isBlank()) {
            return amount
        }

        val dotIndex = amount.indexOf('.')

        if (dotIndex < 0) {
            return amount
        }

        // A fraction that does not parse ("1000." or "5.5x") gives null, which is not 0, so the
        // amount is returned unchanged; "12.000" parses to 0 and becomes "12".
        val fractional = amount.substring(dotIndex + 1).toIntOrNull()
        if (fractional != 0) {
            return amount
        }

        return amount.substring(0, dotIndex)
    }

    protected open fun buildPaymentUrl(paymentUrl: String): String {
        return appendFromParam(paymentUrl)
    }

    /**
     * The extras carry the payment URL so the alternative-payment callback can fall back to it.
     */
    private fun buildPaymentBundle(paymentsMeta: MailPaymentsMeta): Bundle {
        return bundleOf(
            paymentUrlExtra to paymentsMeta.paymentURL
        )
    }

    /**
     * For example a subclass named X and a URL with hash 42 give "X_42"; this string is the
     * listener id passed to the helper.
     */
    private fun buildPaymentKey(paymentsMeta: MailPaymentsMeta): String {
        return "${this::class.java.simpleName}_${paymentsMeta.paymentURL.hashCode()}"
    }

    private fun getPaymentUrlExtra(extras: Bundle?): String? {
        return extras?.getString(paymentUrlExtra)
    }

    private fun onPaymentRequestFailed() {
        onResume()
    }

    /**
     * The when is exhaustive over PlaceOfShowing, so a new place needs a mapping here.
     */
    private fun PlaceOfShowing.asPlateLocation(): Configuration.PlateLocation {
        return when (this) {
            PlaceOfShowing.READ_MAIL -> Configuration.PlateLocation.MAIL_READ
            PlaceOfShowing.INSIDE_THREAD -> Configuration.PlateLocation.INSIDE_THREAD
        }
    }

    /**
     * The view's isLoading flag picks the redesigned values, split by where the plate is shown;
     * otherwise the old-plates value is used.
     */
    private fun resolveFromSource(): String {
        return if (view.isLoading) {
            if (placeOfShowing == PlaceOfShowing.READ_MAIL) {
                FromAnalytics.REDESIGNED_PLATE_MAIL_READ.value
            } else {
                FromAnalytics.REDESIGNED_PLATE_INSIDE_THREAD.value
            }
        } else {
            FromAnalytics.OLD_PLATES.value
        }
    }

    /**
     * Any existing "from" query parameter on the payment URL is replaced with the value from
     * resolveFromSource.
     */
    private fun appendFromParam(url: String): String {
        val from = resolveFromSource()
        return UriUtils.replaceQueryParameter(Uri.parse(url), "from", from)
            .toString()
    }

    /**
     * Failures surface through requestFailedEvent, which the init block observes.
     */
    override fun openReceipt(messageId: String, folderId: Long, threadId: String?) {
        paymentMetaInteractor.requestMeta(messageId, folderId, threadId)
    }

    protected fun isRedesignEnabled(): Boolean {
        val location = placeOfShowing.toPlateLocation()

        return configuration.redesignPaymentPlatesConfig.isEnabled(location)
    }

    /**
     * The values are sent as the "from" parameter on payment URLs and in Google Pay requests.
     */
    private enum class FromAnalytics(val value: String) {
        OLD_PLATES("die"),
        REDESIGNED_PLATE_MAIL_READ("redesigned_die_mail_read"),
        REDESIGNED_PLATE_INSIDE_THREAD("redesigned_die_thread"),
    }
}
