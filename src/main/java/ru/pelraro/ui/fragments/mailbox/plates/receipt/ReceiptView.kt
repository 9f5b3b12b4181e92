/*
 * Renders a payment receipt plate that expands and collapses on top of DropDownPlate. It binds a
 * ReceiptViewModel onto the inflated child views and forwards taps to a ReceiptViewPresenter.
 * Setting model runs bindModel, which fills the text fields, sets the expanded or collapsed height
 * and then calls one of three public status methods. The presenter side can also call those
 * methods later to switch state without rebinding. Each status method records paymentStatus, and
 * the two dual-purpose click handlers read that field to decide which presenter call, if any, a
 * tap means.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView

class ReceiptView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : DropDownPlate(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Holds the last status shown and is read by the two click handlers below; it stays Awaiting
     * until bindModel or a show*Status call replaces it, so a tap before binding is handled as an
     * update-status tap.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Awaiting

    private val paidLabel: FontTextView
    private val expandContentTouchArea: View
    private val moreAboutPaymentTouchArea: View
    private val googlePayButton: RelativeLayout
    private val payButton: FontButton
    private val mainContent: ConstraintLayout
    private val arrowExpandView: ImageView
    private val hiddenContentDivider: View
    private val amountText: TextView
    private val progressBar: ProgressBar
    private val paymentInProgressText: TextView
    private val periodLabel: TextView
    private val payerLabel: TextView
    private val accountLabel: TextView
    private val showReceiptOrUpdateStatus: TextView
    private val periodText: TextView
    private val payerText: TextView
    private val accountText: TextView
    private val hiddenAmountText: TextView
    private val moreAboutPaymentText: TextView
    private val lawyersText: TextView
    private val bottomBorder: View

    init {
        // The inflated layout must be added as a child first so the findViewById calls below can
        // find its views.
        addView(View.inflate(context, R.layout.mailview_receipt_view, null))
        paidLabel = findViewById(R.id.paid)
        expandContentTouchArea = findViewById(R.id.expand_content_touch_area)
        moreAboutPaymentTouchArea = findViewById(R.id.more_about_payment_touch_area)
        googlePayButton = findViewById(R.id.google_pay_button)
        payButton = findViewById(R.id.payBtn)
        mainContent = findViewById(R.id.main_content)
        arrowExpandView = findViewById(R.id.arrow_expand_content)
        hiddenContentDivider = findViewById(R.id.hidden_content_divider)
        amountText = findViewById(R.id.amount)
        progressBar = findViewById(R.id.progress_bar)
        paymentInProgressText = findViewById(R.id.payment_in_progress)
        periodLabel = findViewById(R.id.period_label)
        payerLabel = findViewById(R.id.payer_label)
        accountLabel = findViewById(R.id.account_label)
        showReceiptOrUpdateStatus = findViewById(R.id.show_receipt_or_update_status)
        periodText = findViewById(R.id.period)
        payerText = findViewById(R.id.payer)
        accountText = findViewById(R.id.account)
        hiddenAmountText = findViewById(R.id.amount_hidden)
        moreAboutPaymentText = findViewById(R.id.more_about_payment_or_payment_receipt)
        lawyersText = findViewById(R.id.receipt_view_lawyers_text)
        bottomBorder = findViewById(R.id.bottom_border)

        // Tints the label's left compound drawable with the success colour, and SRC_IN keeps the
        // drawable's shape while replacing its colour; the layout must give this label a left
        // drawable, since index 0 is read directly.
        paidLabel.compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)

        expandContentTouchArea.setOnClickListener {
            presenter.onExpandContentClicked()
        }

        payButton.setOnClickListener {
            presenter.onPayButtonClicked()
        }

        googlePayButton.setOnClickListener {
            presenter.onPlateHidden()
        }

        // One button with two jobs: in Default it opens the receipt, in Awaiting it updates the
        // status, and in Success it does nothing because showSuccessStatus hides it.
        showReceiptOrUpdateStatus.setOnClickListener {
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> {
                    presenter.onShowReceiptClicked()
                }
                // Switches to the spinner and disables the button so repeated taps are ignored;
                // the next show*Status call re-enables it, because each of them calls
                // setShowReceiptButtonEnabled(true).
                PlatePaymentStatus.Awaiting -> {
                    showPaymentInProgress()

                    setShowReceiptButtonEnabled(false)
                    presenter.onStop()
                }
                PlatePaymentStatus.Success -> Unit
            }
        }

        // Default leads to the find-out-more flow and Success to the payment receipt, matching the
        // label that showMoreAboutPayment chooses; in Awaiting this area is hidden, so the tap is
        // ignored.
        moreAboutPaymentTouchArea.setOnClickListener {
            when (paymentStatus) {
                is PlatePaymentStatus.Default -> {
                    presenter.onFindOutMoreAboutPaymentClicked()
                }
                PlatePaymentStatus.Awaiting -> Unit
                PlatePaymentStatus.Success -> {
                    presenter.onShowPaymentReceiptClicked()
                }
            }
        }
    }

    /**
     * Enabled state and text colour change together so that a disabled button also reads as greyed
     * out.
     */
    private fun setShowReceiptButtonEnabled(enabled: Boolean) {
        showReceiptOrUpdateStatus.isEnabled = enabled
        val color = if (enabled) {
            ContextCompat.getColor(context, R.color.contrast_primary)
        } else {
            ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary)
        }
        showReceiptOrUpdateStatus.setTextColor(color)
    }

    /**
     * Must be assigned before any click listener fires, because reading a lateinit property
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ReceiptViewPresenter

    var model: ReceiptViewModel? = null
        set(value) {
            field = value
            if (value != null) {
                bindModel(value)
            }
        }

    /**
     * Hides the text, its touch area and the bottom border together, so no border is left below an
     * empty row.
     */
    private fun hideMoreAboutPayment() {
        moreAboutPaymentText.isGone = true
        moreAboutPaymentTouchArea.isGone = true
        bottomBorder.isGone = true
    }

    private fun hideProgress() {
        progressBar.isGone = true
    }

    /**
     * The label depends on paymentStatus, so callers set that field first: Success gives the
     * show-payment-receipt string, while Default and Awaiting give the more-about-payment string.
     */
    private fun showMoreAboutPayment() {
        moreAboutPaymentText.isGone = false
        moreAboutPaymentTouchArea.isGone = false
        bottomBorder.isGone = false
        moreAboutPaymentText.setText(
            if (paymentStatus == PlatePaymentStatus.Success) {
                R.string.mailview_plate_show_payment_receipt
            } else {
                R.string.mailview_plate_more_about_payment
            }
        )
    }

    /**
     * After this call exactly one pay button is visible: true shows the Google Pay button and
     * false shows the plain pay button.
     */
    private fun showGooglePayButton(isGooglePay: Boolean) {
        if (isGooglePay) {
            payButton.isGone = true
            googlePayButton.isGone = false
        }
        else {
            payButton.isGone = false
            googlePayButton.isGone = true
        }
    }

    /**
     * Hides every pay control and the paid label and leaves only the spinner; used both while the
     * action type is UnknownYet and after an update-status tap.
     */
    private fun showPaymentInProgress() {
        payButton.isGone = true
        googlePayButton.isGone = true
        paymentInProgressText.isGone = true
        paidLabel.isGone = true
        progressBar.isGone = false
    }

    /**
     * Works in a fixed order: text fields, then the content height, then the status section, and
     * finally requestLayout so the changed layout params take effect.
     */
    private fun bindModel(model: ReceiptViewModel) {
        amountText.text = String.format(
            context.getString(R.string.receipt_view_bill_text),
            model.amount
        )
        // A null or blank period hides both the label and the value, so period = "  " leaves no
        // empty row; payer follows the same rule, while account is always filled.
        if (model.period.isNullOrBlank()) {
            periodLabel.isGone = true
            periodText.isGone = true
        } else {
            periodText.text = model.period
            periodLabel.isGone = false
            periodText.isGone = false
        }
        if (model.payer.isNullOrBlank()) {
            payerLabel.isGone = true
            payerText.isGone = true
        } else {
            payerText.text = model.payer
            payerLabel.isGone = false
            payerText.isGone = false
        }
        accountText.text = model.account
        // The amount in the hidden section goes through truncate before formatting, unlike
        // amountText above, which formats model.amount as given.
        hiddenAmountText.text = String.format(
            context.getString(R.string.receipt_view_amount),
            truncate(model.amount)
        )
        // Expanded content wraps its children and the arrow is turned 180 degrees; collapsed
        // content is fixed to getCollapsedContentHeight() and the arrow is reset to 0.
        if (model.showExpanded) {
            mainContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            arrowExpandView.rotation = -180f
        } else {
            mainContent.layoutParams.height = getCollapsedContentHeight()
            arrowExpandView.rotation = 0f
        }
        when (val status = model.paymentStatus) {
            is PlatePaymentStatus.Default -> {
                showReceiptAction(model.showReceiptButtonText, status.actionView)
            }
            PlatePaymentStatus.Awaiting -> {
                showAwaitingStatus()
            }
            PlatePaymentStatus.Success -> {
                showSuccessStatus(model.hasPaymentReceipt)
            }
        }
        mainContent.requestLayout()
    }

    /**
     * Awaiting state: no pay buttons, the in-progress text shown, and the shared button relabelled
     * as update payment status and re-enabled.
     */
    fun showAwaitingStatus() {
        paymentStatus = PlatePaymentStatus.Awaiting

        hideProgress()

        setShowReceiptButtonEnabled(true)

        payButton.isGone = true
        googlePayButton.isGone = true
        paymentInProgressText.isGone = false
        paidLabel.isGone = true
        showReceiptOrUpdateStatus.isGone = false
        showReceiptOrUpdateStatus.setText(R.string.mailview_plate_update_payment_status)
        hideMoreAboutPayment()

        expandIfPossible()
    }

    /**
     * Default state, where actionView picks the pay control: UnknownYet shows only the spinner,
     * GooglePayButton shows the Google Pay button, and any other value shows the plain pay button;
     * a null showReceiptButtonText hides the shared button.
     */
    fun showReceiptAction(showReceiptButtonText: Int?, actionView: PlatePaymentStatus.ActionView) {
        // Must be set before showMoreAboutPayment below, which reads it to choose its label.
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showPaymentInProgress()
        } else {
            hideProgress()
            showGooglePayButton(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }

        setShowReceiptButtonEnabled(true)

        paymentInProgressText.isGone = true
        paidLabel.isGone = true
        if (showReceiptButtonText != null) {
            showReceiptOrUpdateStatus.isGone = false
            showReceiptOrUpdateStatus.setText(showReceiptButtonText)
        } else {
            showReceiptOrUpdateStatus.isGone = true
        }
        showMoreAboutPayment()

        expandIfPossible()
    }

    /**
     * Success state: the paid label shows and all pay controls and the shared button are hidden;
     * the more-about row stays only when there is a payment receipt to open.
     */
    fun showSuccessStatus(hasPaymentReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success

        hideProgress()

        setShowReceiptButtonEnabled(true)

        payButton.isGone = true
        googlePayButton.isGone = true
        paymentInProgressText.isGone = true
        paidLabel.isGone = false
        showReceiptOrUpdateStatus.isGone = true
        if (hasPaymentReceipt) {
            showMoreAboutPayment()
        } else {
            hideMoreAboutPayment()
        }

        expandIfPossible()
    }

    /**
     * Derived from the current measured height rather than from model.showExpanded.
     */
    override fun isExpanded() = mainContent.height > getCollapsedContentHeight()

    override fun getArrowView(): View = arrowExpandView

    override fun getHiddenContentDivider() = hiddenContentDivider

    override fun getRootLayout(): ViewGroup = mainContent

    /**
     * The delegate sets the legal text's visibility after each show, separately from the bound
     * model.
     */
    fun hideLawyersText() {
        lawyersText.isGone = true
    }

    fun showLawyersText() {
        lawyersText.isGone = false
    }

    override fun getTextLabelsForAnimation(): Array<View> = arrayOf(
        periodLabel,
        payerLabel,
        accountLabel,
        showReceiptOrUpdateStatus,
        periodText,
        payerText,
        accountText,
        hiddenAmountText,
        moreAboutPaymentText
    )
}
