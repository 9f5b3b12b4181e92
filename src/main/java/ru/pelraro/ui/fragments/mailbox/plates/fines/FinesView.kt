/*
 * Renders a fines payment plate inside a collapsible DropDownPlate. The model setter fills the
 * amount, document number, description and place texts, applies the skin, sets the collapsed or
 * expanded height and picks one of three payment-status layouts. The presenter's status callbacks
 * come back through showAwaitingStatus, showDefaultStatus and showSuccessStatus, and each records
 * paymentStatus before changing views. The click handlers read that recorded status to decide what
 * a tap on the shared action texts means. The presenter must be assigned before any tap arrives,
 * because every click handler calls it directly.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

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
import androidx.core.view.isVisible

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView

class FinesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : DropDownPlate(context, attrs, defStyleAttr) {

    /**
     * Setting a non-null model rebinds every view at once. Assigning null stores it but leaves the
     * old content on screen.
     */
    var model: FinesViewModel? = null
        set(value) {
            field = value
            value?.let { bindModel(it) }
        }

    /**
     * Written from the model in bindModel and possibly replaced by showSuccessStatus.
     * showDefaultStatus reads it to decide whether the discount deadline labels stay visible.
     */
    private var paidWithDiscount = false
    private var gibddSkin: Configuration.GibddPlateSkin = Configuration.GibddPlateSkin.COMPACT
    /**
     * Holds the last status shown; it starts as a Default built with no arguments. onPhotoClick
     * and onMoreAboutClick read it to choose their action.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Unset, any tap throws UninitializedPropertyAccessException, since every click handler uses
     * it without a check.
     */
    lateinit var presenter: FinesViewPresenter

    private lateinit var googlePayButton: RelativeLayout

    private lateinit var paymentInProgress: TextView

    private lateinit var expandContentTouchArea: View
    private lateinit var moreAboutPaymentTouchArea: View

    private lateinit var moreAboutPaymentText: FontTextView

    private lateinit var mainContent: ConstraintLayout
    private lateinit var arrowExpandContent: ImageView
    private lateinit var hiddenDivider: View
    private lateinit var bottomBorder: View
    private lateinit var showPhotoText: FontTextView
    private lateinit var progressBar: ProgressBar

    private lateinit var payButton: FontButton

    private lateinit var payWithDiscountTop: FontTextView
    private lateinit var forDocumentLabel: FontTextView
    private lateinit var documentNumber: FontTextView
    private lateinit var description: FontTextView
    private lateinit var violationPlace: FontTextView
    private lateinit var payWithDiscountBottom: FontTextView
    private lateinit var paid: FontTextView
    private lateinit var amount: FontTextView

    init {
        // The layout is added as a child, so the findViewById calls below search this view's own
        // subtree.
        val root = View.inflate(context, R.layout.mailview_fines_view, null)
        addView(root)

        googlePayButton = findViewById(R.id.google_pay_button)

        paymentInProgress = findViewById(R.id.payment_in_progress)
        expandContentTouchArea = findViewById(R.id.expand_content_touch_area)
        moreAboutPaymentTouchArea = findViewById(R.id.more_about_payment_touch_area)
        moreAboutPaymentText = findViewById(R.id.more_about_payment_or_payment_receipt)

        mainContent = findViewById(R.id.main_content)
        arrowExpandContent = findViewById(R.id.arrow_expand_content)
        hiddenDivider = findViewById(R.id.hidden_content_divider)
        bottomBorder = findViewById(R.id.bottom_border)
        showPhotoText = findViewById(R.id.show_photo_or_update_status_or_check_fines)
        progressBar = findViewById(R.id.progress_bar)

        payButton = findViewById(R.id.payButton)
        payWithDiscountTop = findViewById(R.id.pay_with_discount_top)
        forDocumentLabel = findViewById(R.id.for_document_label)
        documentNumber = findViewById(R.id.document_number)
        description = findViewById(R.id.description)
        violationPlace = findViewById(R.id.violation_place)
        payWithDiscountBottom = findViewById(R.id.pay_with_discount_bottom)
        paid = findViewById(R.id.paid)
        amount = findViewById(R.id.amount)

        // Tints the left compound drawable of the paid label with the success color. SRC_IN keeps
        // the icon's shape and replaces its color.
        paid.compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)

        expandContentTouchArea.setOnClickListener(::onExpandClick)
        payButton.setOnClickListener(::onPayClick)
        googlePayButton.setOnClickListener(::onGooglePayClick)
        showPhotoText.setOnClickListener(::onPhotoClick)
        moreAboutPaymentTouchArea.setOnClickListener(::onMoreAboutClick)
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Hides the labels the chosen skin does not use: COMPACT drops the top discount line, the
     * place and the description, and EXTENDED drops the document label and the bottom discount
     * line. It runs after bindModel has set visibility, so the skin wins. For example, a model
     * with a description under COMPACT still shows no description.
     */
    private fun applySkin() = when (gibddSkin) {
        Configuration.GibddPlateSkin.COMPACT -> {
            payWithDiscountTop.visibility = View.GONE
            violationPlace.visibility = View.GONE
            description.visibility = View.GONE
        }
        Configuration.GibddPlateSkin.EXTENDED -> {
            forDocumentLabel.visibility = View.GONE
            payWithDiscountBottom.visibility = View.GONE
        }
        else -> {
            // do nothing
        }
    }

    /**
     * Used for Default, and for Success when a receipt exists. The same text reads as a receipt
     * link only in Success, which matches onMoreAboutClick opening the receipt in that status.
     */
    private fun showPaymentActions() {
        moreAboutPaymentText.visibility = View.VISIBLE
        moreAboutPaymentTouchArea.visibility = View.VISIBLE
        bottomBorder.visibility = View.VISIBLE
        if (paymentStatus == PlatePaymentStatus.Success) {
            moreAboutPaymentText.setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            moreAboutPaymentText.setText(R.string.mailview_plate_more_about_payment)
        }
    }

    /**
     * Afterwards exactly one of the two pay buttons is visible.
     */
    private fun setGooglePayVisible(isGooglePay: Boolean) {
        if (isGooglePay) {
            payButton.isVisible = false
            googlePayButton.isVisible = true
        } else {
            payButton.isVisible = true
            googlePayButton.isVisible = false
        }
    }

    /**
     * Replaces the pay buttons, the in-progress text and the paid mark with the spinner. A later
     * status call removes the spinner through hideProgress.
     */
    private fun showPaymentInProgress() {
        payButton.isVisible = false
        googlePayButton.isVisible = false
        paymentInProgress.isVisible = false
        paid.isVisible = false
        progressBar.isVisible = true
    }

    private fun onExpandClick(view: View) {
        presenter.onExpandContentClicked()
    }

    private fun onPayClick(view: View) {
        presenter.onPayButtonClicked()
    }

    private fun onGooglePayClick(view: View) {
        presenter.onPlateHidden()
    }

    /**
     * One text view serves three actions: photo in Default, status refresh in Awaiting and check
     * fines in Success. Each matches the label that the corresponding show method set.
     */
    private fun onPhotoClick(view: View) {
        if (paymentStatus is PlatePaymentStatus.Default) {
            presenter.onShowPhotoClicked()
        } else if (paymentStatus == PlatePaymentStatus.Awaiting) {
            // Shows the spinner and greys out the text at once, so repeated taps do nothing until
            // the next status method calls setActionEnabled(true).
            showPaymentInProgress()
            setActionEnabled(false)
            presenter.onStop()
        } else if (paymentStatus == PlatePaymentStatus.Success) {
            presenter.onCheckFinesClicked()
        }
    }

    private fun onMoreAboutClick(view: View) {
        // Awaiting hides this touch area through hidePaymentActions, so only two cases are
        // handled.
        if (paymentStatus is PlatePaymentStatus.Default) {
            presenter.onFindOutMoreAboutPaymentClicked()
        } else if (paymentStatus == PlatePaymentStatus.Success) {
            presenter.onShowPaymentReceiptClicked()
        }
    }

    /**
     * Fills the texts first, then the skin, then the height, then the status layout. The status
     * methods read paidWithDiscount, which is written at the top here.
     */
    private fun bindModel(model: FinesViewModel) {
        paidWithDiscount = model.withDiscount
        if (paidWithDiscount) {
            // With withDiscount true, the amount shows amountWithDiscount in the discount
            // template, and the same deadline string goes to both discount labels; applySkin later
            // hides one of them.
            amount.text = String.format(
                context.getString(R.string.fines_view_amount_with_discount),
                model.amountWithDiscount
            )
            payWithDiscountTop.visibility = View.VISIBLE
            payWithDiscountBottom.visibility = View.VISIBLE
            val payWithDiscount = context.getString(
                R.string.fines_view_pay_with_discount_until,
                model.discountDeadline
            )
            payWithDiscountTop.text = payWithDiscount
            payWithDiscountBottom.text = payWithDiscount
        } else {
            amount.text = String.format(context.getString(R.string.fines_view_amount), model.amount)
            payWithDiscountTop.visibility = View.GONE
            payWithDiscountBottom.visibility = View.GONE
        }

        // A null or blank number hides the label and the value together.
        if (model.documentNumber.isNullOrBlank()) {
            forDocumentLabel.visibility = View.GONE
            documentNumber.visibility = View.GONE
        } else {
            forDocumentLabel.visibility = View.VISIBLE
            documentNumber.visibility = View.VISIBLE
            documentNumber.text = String.format(
                context.getString(R.string.fines_view_document_number_template),
                model.documentNumber
            )
        }

        if (model.description.isNullOrBlank()) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = model.description
        }

        if (model.violationPlace.isNullOrBlank()) {
            violationPlace.visibility = View.GONE
        } else {
            violationPlace.visibility = View.VISIBLE
            violationPlace.text = model.violationPlace
        }

        gibddSkin = model.skin
        applySkin()
        // The height is changed on the existing params object. In the expanded state the arrow is
        // turned half a turn.
        if (model.showExpanded) {
            mainContent.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            arrowExpandContent.rotation = -180f
        } else {
            mainContent.layoutParams.height = getCollapsedContentHeight()
            arrowExpandContent.rotation = 0f
        }
        // Only one branch runs. The smart cast on Default exposes its actionView.
        model.paymentStatus.let { status ->
            if (status == PlatePaymentStatus.Awaiting) {
                showAwaitingStatus()
            } else if (status == PlatePaymentStatus.Success) {
                showSuccessStatus(hasPaymentReceipt = model.hasPaymentReceipt, paidWithDiscount = paidWithDiscount)
            } else if (status is PlatePaymentStatus.Default) {
                showDefaultStatus(showPhotosEnabled = model.showPhotosEnabled, actionView = status.actionView)
            }
        }
        // Because layoutParams.height was mutated in place rather than through setLayoutParams, an
        // explicit layout request is needed for the new height to apply.
        mainContent.requestLayout()
    }

    /**
     * Disabled text is drawn in text_secondary and enabled text in contrast_primary.
     */
    private fun setActionEnabled(enabled: Boolean) {
        showPhotoText.isEnabled = enabled
        showPhotoText.setTextColor(
            if (enabled) {
                ContextCompat.getColor(context, R.color.contrast_primary)
            } else {
                ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary)
            }
        )
    }

    private fun hidePaymentActions() {
        moreAboutPaymentText.visibility = View.GONE
        moreAboutPaymentTouchArea.visibility = View.GONE
        bottomBorder.visibility = View.GONE
    }

    /**
     * Shows the in-progress text and the refresh action, and hides the pay buttons, the paid mark,
     * the discount labels and the payment links. It then expands the plate if the base class
     * allows.
     */
    fun showAwaitingStatus() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideProgress()
        setActionEnabled(true)
        payButton.isVisible = false
        googlePayButton.isVisible = false
        paymentInProgress.isVisible = true
        paid.isVisible = false
        showPhotoText.isVisible = true
        showPhotoText.setText(R.string.mailview_plate_update_payment_status)
        payWithDiscountTop.isVisible = false
        payWithDiscountBottom.isVisible = false

        hidePaymentActions()
        expandIfPossible()
    }

    /**
     * With actionView UnknownYet the spinner stands in for both pay buttons. Any other value shows
     * the Google Pay button only for GooglePayButton and the plain pay button otherwise.
     */
    fun showDefaultStatus(showPhotosEnabled: Boolean, actionView: PlatePaymentStatus.ActionView) {
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showPaymentInProgress()
        } else {
            hideProgress()
            setGooglePayVisible(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        setActionEnabled(true)
        paymentInProgress.isVisible = false
        paid.isVisible = false
        if (showPhotosEnabled) {
            showPhotoText.isVisible = true
            showPhotoText.setText(R.string.fines_view_show_photo)
        } else {
            showPhotoText.isVisible = false
        }
        // Setting both discount labels visible undoes the skin, so applySkin runs again to hide
        // the one the skin does not use.
        payWithDiscountTop.isVisible = paidWithDiscount
        payWithDiscountBottom.isVisible = paidWithDiscount
        if (paidWithDiscount) {
            applySkin()
        }

        showPaymentActions()
        expandIfPossible()
    }

    /**
     * The flag passed in may differ from the model's. The amount is reformatted only when it
     * changes. For example, if the model had withDiscount false but the payment used the discount,
     * the amount switches to the amountWithDiscount text.
     */
    fun showSuccessStatus(hasPaymentReceipt: Boolean, paidWithDiscount: Boolean) {
        paymentStatus = PlatePaymentStatus.Success

        if (this.paidWithDiscount != paidWithDiscount) {
            this.paidWithDiscount = paidWithDiscount
            if (paidWithDiscount) {
                amount.text =
                    String.format(
                        context.getString(R.string.fines_view_amount_with_discount),
                        model?.amountWithDiscount
                    )
            } else {
                amount.text = String.format(context.getString(R.string.fines_view_amount), model?.amount)
            }
        }

        hideProgress()
        setActionEnabled(true)
        payButton.isVisible = false
        googlePayButton.isVisible = false
        paymentInProgress.isVisible = false
        paid.isVisible = true
        showPhotoText.isVisible = true
        showPhotoText.setText(R.string.fines_view_check_fines)
        payWithDiscountTop.isVisible = false
        payWithDiscountBottom.isVisible = false

        // The receipt link appears only when the presenter reports a receipt.
        if (hasPaymentReceipt) {
            showPaymentActions()
        } else {
            hidePaymentActions()
        }
        expandIfPossible()
    }

    /**
     * Uses the laid-out height, so before the first layout pass the height is 0 and this returns
     * false.
     */
    override fun isExpanded(): Boolean = mainContent.height > getCollapsedContentHeight()

    override fun getArrowView(): View = arrowExpandContent

    override fun getHiddenContentDivider(): View = hiddenDivider

    override fun getRootLayout(): ViewGroup = mainContent

    /**
     * Labels handed to the base plate, including texts that may currently be hidden.
     */
    override fun getTextLabelsForAnimation(): Array<View> = arrayOf(
        payWithDiscountTop,
        forDocumentLabel,
        documentNumber,
        description,
        violationPlace,
        payWithDiscountBottom,
        showPhotoText,
        moreAboutPaymentText
    )
}
