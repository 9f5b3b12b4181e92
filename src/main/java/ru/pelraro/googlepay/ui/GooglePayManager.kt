/*
 * Connects a host activity and fragment to the Google Pay Wallet API. It checks whether the device
 * supports Google Pay, builds the JSON requests, opens the payment sheet, pulls the gateway token
 * out of the result and shows the presenter's view states as dialogs. Callers must set
 * presenterFactory, then call initialize, before using any method that touches the presenter. A
 * payment flows from startTransaction to the presenter, back through showState with a
 * GooglePayScreen state into loadPaymentData, then to the host's activity result, which must be
 * forwarded to onActivityResult so the token reaches presenter.onTokenReceived. The activity and
 * host fragment are held weakly and fetched with !! on each use, so a call made after either has
 * been collected throws NullPointerException.
 */
package ru.pelraro.googlepay.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

import java.lang.ref.WeakReference

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.googlepay.R
import ru.pelraro.googlepay.model.CardType
import ru.pelraro.googlepay.model.OpenGooglePayRequest
import ru.pelraro.googlepay.model.StartTransactionRequest
import ru.pelraro.googlepay.model.ViewState
import ru.pelraro.googlepay.presenter.GooglePayPresenter
import ru.pelraro.googlepay.presenter.GooglePayPresenterFactory
import ru.pelraro.googlepay.ui.bottomsheet.totalprice.GooglePayTotalPriceDialog
import ru.pelraro.uikit.dialog.ProgressDialog
import ru.pelraro.util.log.Log

class GooglePayManager(
    fragmentActivity: FragmentActivity,
    dialogsHost: Fragment,
    private val successPaymentListener: SuccessPaymentListener,
    private val merchantId: String
) : GooglePayPresenter.View {

    private val activityRef = WeakReference(fragmentActivity)
    private val dialogsHostRef = WeakReference(dialogsHost)

    /**
     * Resolves through the weakly held host on every access, so it follows the host's current
     * fragment manager.
     */
    private val fragmentManager: FragmentManager
        get() = dialogsHost.parentFragmentManager

    private val activity: FragmentActivity
        get() = activityRef.get()!!

    private val dialogsHost: Fragment
        get() = dialogsHostRef.get()!!

    /**
     * Moves from NOT_INITIALIZED to INITIALIZING in initialize, then to READY_TO_PAY or
     * NOT_SUPPORTED when the isReadyToPay task completes.
     */
    private var status = Status.NOT_INITIALIZED

    private lateinit var paymentsClient: PaymentsClient

    private lateinit var gatewayMerchantId: String
    private lateinit var allowedCards: Array<CardType>

    lateinit var presenterFactory: GooglePayPresenterFactory

    private lateinit var presenter: GooglePayPresenter

    private var progressDialog: ProgressDialog? = null

    /**
     * @return true, if initialization function was called and finished successfully (Google pay is supported on the
     * device)
     */
    val isReadyToPay
        get() = status == Status.READY_TO_PAY

    /**
     * @return true if [initialize] finished, false otherwise
     */
    val isInitializationFinished
        get() = status == Status.READY_TO_PAY || status == Status.NOT_SUPPORTED

    /**
     * Runs only once: any status other than NOT_INITIALIZED returns early, so a second call
     * neither re-checks the device nor invokes its callback. onInitialized runs on both outcomes
     * of the readiness check, and callers then read isReadyToPay.
     */
    fun initialize(
        gatewayMerchantId: String,
        allowedCards: Array<CardType>,
        onInitialized: (() -> Unit)?
    ) {
        if (status != Status.NOT_INITIALIZED) {
            log.i("Current status = $status, initialization not required!")
            return
        }

        log.i("Initializing...")
        status = Status.INITIALIZING

        check(::presenterFactory.isInitialized) { "You have to set presenterFactory before calling init method!" }
        require(gatewayMerchantId.isNotBlank()) { "Gateway merchant ID must not be blank!" }
        require(allowedCards.isNotEmpty()) { "You have to pass at least one allowed card type!" }
        this.gatewayMerchantId = gatewayMerchantId
        this.allowedCards = allowedCards

        createPaymentsClient()
        presenter = presenterFactory.createPresenter(this)
        checkReadyToPay(onInitialized)
    }

    private fun checkReadyToPay(onInitialized: (() -> Unit)?) {
        log.i("Checking is Google Pay available on current device!")
        val isReadyToPayJson: JSONObject = buildIsReadyToPayRequest() ?: return
        // The readiness request lists only the card method without a tokenization specification;
        // the full tokenized method is sent only when payment data is loaded.
        val request: IsReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString()) ?: return
        val payRequest: Task<Boolean> = paymentsClient.isReadyToPay(request)

        // Registering the listener with the activity scopes it to that activity's lifecycle under
        // the Play services Task API.
        payRequest.addOnCompleteListener(activity) onReadyToPayResult@{ task ->
            if (task.isSuccessful) {
                log.i("Got result, is Google pay available = ${task.result}")
                // Comparing with true also treats a null result as unsupported, so both false and
                // null fall through to NOT_SUPPORTED.
                if (task.result == true) {
                    status = Status.READY_TO_PAY
                    onInitialized?.invoke()
                    return@onReadyToPayResult
                }
            } else {
                log.i("Task failed! ${task.exception}")
            }
            status = Status.NOT_SUPPORTED
            onInitialized?.invoke()
        }
    }

    private fun createPaymentsClient() {
        val walletOptions: Wallet.WalletOptions = Wallet.WalletOptions.Builder()
            .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION).build()
        paymentsClient = Wallet.getPaymentsClient(activity, walletOptions)
    }

    private fun showTotalPriceDialog() {
        // The tag check prevents stacking a second copy. executePendingTransactions commits the
        // show at once, so the next totalPriceDialog lookup finds this added instance instead of
        // building a fresh, unattached one.
        if (fragmentManager.findFragmentByTag(TAG_TOTAL_PRICE_DIALOG) == null) {
            totalPriceDialog.show(fragmentManager, TAG_TOTAL_PRICE_DIALOG)
            fragmentManager.executePendingTransactions()
            log.i("Total price dialog shown")
        }
    }

    private fun dismissTotalPriceDialog() {
        // Only an added dialog is dismissed. Because the lookup builds a new dialog when none is
        // tagged, a call with nothing shown just discards that unattached instance.
        totalPriceDialog.takeIf { it.isAdded }?.run {
            dismiss()
            log.i("Total price dialog dismissed")
        }
    }

    private fun showSuccessScreen() {
        // Uses the host's child fragment manager with no tag, so repeated calls can show several
        // success screens.
        SuccessScreen().show(dialogsHost.childFragmentManager, null)
        log.i("Success dialog shown")
    }

    private fun showErrorScreen() {
        ErrorScreen().show(dialogsHost.childFragmentManager, null)
        log.i("Error dialog shown")
    }

    private fun loadPaymentData(request: OpenGooglePayRequest) {
        val paymentDataRequestJson = buildPaymentDataRequest(request) ?: return
        val paymentDataRequest: PaymentDataRequest =
            PaymentDataRequest.fromJson(paymentDataRequestJson.toString())
        val task: Task<PaymentData> = paymentsClient.loadPaymentData(paymentDataRequest)

        // Launches the Google Pay sheet for the activity. The outcome arrives in the activity's
        // onActivityResult under request.requestCode.
        AutoResolveHelper.resolveTask(task, activity, request.requestCode)
    }

    private fun buildIsReadyToPayRequest(): JSONObject? = try {
        val allowedPaymentMethods: JSONArray = JSONArray().put(buildCardPaymentMethod())
        buildBaseRequest().apply {
            put("allowedPaymentMethods", allowedPaymentMethods)
        }
    } catch (e: JSONException) {
        log.e("Failed to prepare isReadyToPayRequest!", e)
        null
    }

    private fun buildPaymentDataRequest(request: OpenGooglePayRequest): JSONObject? = try {
        buildBaseRequest().apply {
            put("allowedPaymentMethods", JSONArray().put(buildTokenizedPaymentMethod()))
            put("transactionInfo", buildTransactionInfo(request.totalPrice))
            put("merchantInfo", buildMerchantInfo())
        }
    } catch (exception: JSONException) {
        log.e("Getting payment data request failed!", exception)
        null
    }

    /**
     * Returns early if the presenter does not exist yet. A missing intent or non-OK code counts as
     * cancellation only for RESULT_CANCELED and as failure otherwise. On success the token is read
     * from paymentMethodData.tokenizationData.token, and any exception during parsing also reports
     * failure.
     */
    fun onActivityResult(resultCode: Int, data: Intent?) {
        if (!::presenter.isInitialized) {
            log.w("Calling onActivityResult before initializing presenter!")
            return
        }
        if (data == null || resultCode != Activity.RESULT_OK) {
            val status: com.google.android.gms.common.api.Status? = AutoResolveHelper.getStatusFromIntent(data)
            log.w("Result from Google is not successful! Result code = $resultCode, status = $status")
            if (resultCode == Activity.RESULT_CANCELED) {
                presenter.onGooglePayActivityCancelled()
            } else {
                presenter.onResultFromGoogleFailed()
            }
        } else {
            val paymentData = PaymentData.getFromIntent(data)
            if (paymentData == null) {
                log.w("Payment data is null!")
                presenter.onResultFromGoogleFailed()
                return
            }
            try {
                val tokenJSON = JSONObject(paymentData.toJson())
                val token: String = tokenJSON.getJSONObject("paymentMethodData")
                    .getJSONObject("tokenizationData")
                    .getString("token")
                presenter.onTokenReceived(token)
            } catch (e: Exception) {
                log.e("Failed to handle result", e)
                presenter.onResultFromGoogleFailed()
            }
        }
    }

    /**
     * Each of these forwarders reads the lateinit presenter, so calling them before initialize
     * throws UninitializedPropertyAccessException.
     */
    fun onStart() {
        presenter.onBuyWithGoogleClicked()
    }

    fun onStop() {
        presenter.onGooglePayTotalPriceDialogCancelled()
    }

    fun onDestroy() {
        presenter.onPayWithCardFallbackClicked()
    }

    fun onChooserCancelled(merchant: String) {
        presenter.onPaymentChooserCancelled(merchant)
    }

    fun startTransaction(
        amountWithoutFee: String,
        merchant: String,
        receiver: String,
        messageId: String,
        subject: String,
        dateInSeconds: String,
        from: String,
        requestCode: Int,
        showFallbackOnCreditCard: Boolean,
        externalExtras: Bundle?
    ) {
        // The presenter answers through showState, which drives the dialogs and the Google Pay
        // launch.
        presenter.startTransaction(
            StartTransactionRequest(
                amountWithoutFee,
                merchant,
                receiver,
                messageId,
                subject,
                dateInSeconds,
                from,
                requestCode,
                showFallbackOnCreditCard,
                externalExtras
            )
        )
    }

    /**
     * Order matters: progress is updated first, then the price dialog, then the payment sheet,
     * then the result screens. All four handlers see every state, and each one ignores the states
     * it does not handle.
     */
    override fun showState(state: ViewState) {
        updateProgress(state)
        renderAmountState(state)
        handleGooglePayScreen(state)
        handlePaymentResult(state)
    }

    /**
     * Lookup order: a ProgressDialog already among the fragment manager's fragments, then the
     * cached instance, and only then a newly created one, which is cached.
     */
    private fun getProgressDialog(): ProgressDialog = fragmentManager.fragments
        .filterIsInstance<ProgressDialog>().firstOrNull() ?: progressDialog
        ?: createProgressDialog().also { progressDialog = it }

    /**
     * A fragment under the tag is cast without checking, so another fragment type under that tag
     * throws ClassCastException. A newly created dialog gets dialogsHost as its target fragment
     * with request code 0.
     */
    private fun getTotalPriceDialog(): GooglePayTotalPriceDialog = fragmentManager
        .findFragmentByTag(TAG_TOTAL_PRICE_DIALOG)?.let { it as GooglePayTotalPriceDialog }
        ?: GooglePayTotalPriceDialog().apply {
            setTargetFragment(dialogsHost, 0)
        }

    private val totalPriceDialog: GooglePayTotalPriceDialog
        /**
         * The JVM name avoids a clash between this property's generated getter and the
         * getTotalPriceDialog function, which would share a signature.
         */
        @JvmName("totalPriceDialogLookup")
        get() = getTotalPriceDialog()

    private fun createProgressDialog(): ProgressDialog {
        val activity = activityRef.get()!!
        return ProgressDialog(activity).apply {
            setMessage(activity.getString(R.string.google_pay_loading))
            // Non-cancelable, so the user cannot dismiss it while loading; only a later state
            // closes it.
            setCancelable(false)
            setIndeterminate(true)
        }
    }

    private fun handlePaymentResult(state: ViewState) {
        if (state is ViewState.PaymentSuccessful) {
            showSuccessScreen()
            // The listener is called after the success screen is shown and receives the extras
            // carried by the state.
            successPaymentListener.onPaymentSuccess(state.externalExtras)
        } else if (state == ViewState.PaymentFailed) {
            showErrorScreen()
        }
    }

    private fun handleGooglePayScreen(state: ViewState) {
        if (state is ViewState.GooglePayScreen) {
            log.i("Opening Google Pay activity: $state")
            loadPaymentData(state.request)
        }
    }

    /**
     * Any state other than the three amount states dismisses the price dialog if it is added, for
     * example once GooglePayScreen arrives.
     */
    private fun renderAmountState(state: ViewState) {
        when {
            state == ViewState.PreparingAmountProgress -> {
                showTotalPriceDialog()
                totalPriceDialog.showProgress()
            }

            state == ViewState.PreparingAmountFailed -> {
                dismissTotalPriceDialog()
                showErrorScreen()
            }

            state is ViewState.ShowAmount -> {
                showTotalPriceDialog()
                log.i("Showing price: $state")
                totalPriceDialog.showContent(
                    state.amountWithoutFee,
                    state.feeAmount,
                    state.totalPrice,
                    state.showFallbackOnCreditCard,
                    state.externalExtras
                )
            }

            else -> {
                dismissTotalPriceDialog()
            }
        }
    }

    private fun updateProgress(state: ViewState) {
        val progressDialog = getProgressDialog()
        when {
            // A state other than Loading closes a visible progress dialog.
            state == ViewState.Loading && !progressDialog.isShowing -> {
                log.i("Showing progress dialog")
                progressDialog.show()
            }
            progressDialog.isShowing -> {
                log.i("Dismissing progress dialog")
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Shared header for both Google Pay requests, API version 2.0.
     */
    private fun buildBaseRequest(): JSONObject = JSONObject().apply {
        put("apiVersion", 2)
        put("apiVersionMinor", 0)
    }

    /**
     * merchantId comes from the constructor and differs from gatewayMerchantId, which goes into
     * the tokenization parameters.
     */
    private fun buildMerchantInfo(): JSONObject {
        log.i("Init Google Pay payment with merchant ID = $merchantId")
        return JSONObject().put("merchantId", merchantId)
    }

    /**
     * totalPrice is passed through unchanged. Status, country and currency are fixed, so every
     * payment is a final amount in rubles.
     */
    private fun buildTransactionInfo(totalPrice: String): JSONObject = JSONObject().apply {
        put("totalPrice", totalPrice)
        put("totalPriceStatus", "FINAL")
        put("countryCode", "RU")
        put("currencyCode", "RUB")
    }

    private fun buildCardPaymentMethod(): JSONObject = JSONObject().apply {
        put("type", "CARD")
        val parameters = JSONObject().apply {
            put("allowedAuthMethods", buildAllowedAuthMethods())
            put("allowedCardNetworks", buildAllowedCardNetworks())
        }
        put("parameters", parameters)
    }

    /**
     * Only MASTERCARD and VISA map to networks, always in that order whatever the order of
     * allowedCards. Other card types add nothing, so a list holding neither yields an empty array.
     */
    private fun buildAllowedCardNetworks(): JSONArray = JSONArray().apply {
        if (allowedCards.contains(CardType.MASTERCARD)) {
            put("MASTERCARD")
        }
        if (allowedCards.contains(CardType.VISA)) {
            put("VISA")
        }
    }

    private fun buildAllowedAuthMethods(): JSONArray = JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")

    /**
     * Extends the card method with the tokenization specification, so the networks and auth
     * methods match the readiness check.
     */
    private fun buildTokenizedPaymentMethod(): JSONObject = buildCardPaymentMethod().apply {
        put("tokenizationSpecification", buildTokenizationSpecification())
    }

    private fun buildTokenizationSpecification(): JSONObject = JSONObject().apply {
        put("type", "PAYMENT_GATEWAY")
        val parameters = JSONObject().apply {
            put("gateway", "moneymailru")
            // Set in initialize, so building this before initialization throws
            // UninitializedPropertyAccessException.
            put("gatewayMerchantId", gatewayMerchantId)
        }
        put("parameters", parameters)
    }

    /**
     * Implemented by the host to react after a successful payment.
     */
    interface SuccessPaymentListener {
        fun onPaymentSuccess(externalExtras: Bundle?)
    }

    /**
     * INITIALIZING marks a readiness check in progress; isInitializationFinished treats only
     * READY_TO_PAY and NOT_SUPPORTED as finished.
     */
    private enum class Status {
        NOT_INITIALIZED, INITIALIZING, READY_TO_PAY, NOT_SUPPORTED;
    }

    companion object {

        private val log = Log.getLog("GooglePayManager")

        /**
         * Key used to find the price dialog in the fragment manager, so lookups return the
         * instance already shown.
         */
        private const val TAG_TOTAL_PRICE_DIALOG = "total_price_dialog"
    }

}
