/*
 * Renders a collapsible payment plate for an abandoned cart and switches it between three payment
 * states. A delegate assigns model, whose setter fills in the description and amount, sets the
 * expanded or collapsed height and calls one of showDefaultState, showAwaitingState or
 * showSuccessState. The delegate calls those same state methods again when the presenter reports a
 * change. Each state method records paymentStatus, and the click handlers read it to decide which
 * presenter call a tap makes. The overrides at the end hand the arrow, divider, root layout and
 * labels to DropDownPlate.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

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
import com.my.mail.R
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus
import ru.pelraro.ui.view.FontButton
import ru.pelraro.ui.view.FontTextView

class AbandonedCartView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : DropDownPlate(context, attrs, defStyle)
{

    /**
     * Receives every click from this plate. It is lateinit, so a tap before it is assigned throws
     * UninitializedPropertyAccessException; the delegate assigns it right after model.
     */
    lateinit var presenter: AbandonedCartViewPresenter
    private lateinit var buyButton: FontButton
    private lateinit var googlePayButton: RelativeLayout
    private lateinit var paymentInProgress: TextView
    private lateinit var bought: FontTextView
    private lateinit var showOrderOrUpdateStatus: FontTextView
    private lateinit var expandContentTouchArea: View
    private lateinit var moreAboutPaymentTouchArea: View

    private lateinit var descriptionHidden: FontTextView
    private lateinit var amountHidden: FontTextView
    private lateinit var descriptionWithAmount: FontTextView
    private lateinit var moreAboutPaymentOrPaymentReceipt: FontTextView
    private lateinit var mainContent: ConstraintLayout
    private lateinit var arrowExpandContent: ImageView
    private lateinit var hiddenContentDivider: View
    private lateinit var bottomBorder: View
    private lateinit var progressBar: ProgressBar
    /**
     * Last state shown, Default until a state method runs. The listeners on
     * showOrderOrUpdateStatus and moreAboutPaymentTouchArea read it to pick the presenter call.
     */
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Trimming listener currently attached to descriptionWithAmount, kept so applyModelToViews can
     * remove it before attaching another.
     */
    private var descriptionLayoutListener: View.OnLayoutChangeListener? = null

    init {
        // Every findViewById below depends on this inflate having added the child views first.
        addView(View.inflate(this.context, R.layout.mailview_abandoned_cart_view, null))

        buyButton = findViewById(R.id.buyButton)
        googlePayButton = findViewById(R.id.google_pay_button)
        paymentInProgress = findViewById(R.id.payment_in_progress)
        bought = findViewById(R.id.bought)
        showOrderOrUpdateStatus = findViewById(R.id.show_order_or_update_status)
        expandContentTouchArea = findViewById(R.id.expand_content_touch_area)
        moreAboutPaymentTouchArea = findViewById(R.id.more_about_payment_touch_area)
        descriptionHidden = findViewById(R.id.description_hidden)
        amountHidden = findViewById(R.id.amount_hidden)
        descriptionWithAmount = findViewById(R.id.description_with_amount)
        moreAboutPaymentOrPaymentReceipt = findViewById(R.id.more_about_payment_or_payment_receipt)
        mainContent = findViewById(R.id.main_content)
        arrowExpandContent = findViewById(R.id.arrow_expand_content)
        hiddenContentDivider = findViewById(R.id.hidden_content_divider)
        bottomBorder = findViewById(R.id.bottom_border)
        progressBar = findViewById(R.id.progress_bar)

        // Tints the first compound drawable of the bought label with the success colour, using
        // SRC_IN so only the drawable's shape keeps the colour.
        bought.compoundDrawables[0]
            .setColorFilter(PorterDuffColorFilter(
                ContextCompat.getColor(this.context, R.color.success), PorterDuff.Mode.SRC_IN
                ))

        expandContentTouchArea.setOnClickListener {
            presenter.onExpandContentClicked()
        }

        buyButton.setOnClickListener {
            presenter.onPayButtonClicked()
        }

        googlePayButton.setOnClickListener {
            presenter.onPlateHidden()
        }

        // In Awaiting this label acts as update status: the tap shows only the spinner, greys and
        // disables the label, then calls presenter.onStop(). The next state method re-enables the
        // label. In the other states the tap opens the order.
        showOrderOrUpdateStatus.setOnClickListener {
            if (paymentStatus == PlatePaymentStatus.Awaiting){
                showProgressOnly()
                setPayButtonEnabled(false)
                presenter.onStop()
            }else{
                presenter.onShowOrderClicked()
            }

        }

        // Awaiting does nothing here; hidePaymentLinks has already hidden these links in that
        // state.
        moreAboutPaymentTouchArea.setOnClickListener {
            when(paymentStatus){
                is PlatePaymentStatus.Default -> presenter.onFindOutMoreAboutPaymentClicked()
                    PlatePaymentStatus.Success -> presenter.onShowPaymentReceiptClicked()
                    PlatePaymentStatus.Awaiting -> Unit
                }
        }
    }

    private fun hidePaymentLinks() {
        moreAboutPaymentOrPaymentReceipt.visibility = View.GONE
        moreAboutPaymentTouchArea.visibility = View.GONE
        bottomBorder.visibility = View.GONE
    }

    private fun hideProgress(){
        progressBar.visibility = View.GONE
    }

    /**
     * The link text follows paymentStatus, so callers store the status before calling this.
     * Success shows the receipt text and any other status shows the more-about-payment text.
     */
    private fun showPaymentLinks() {
        moreAboutPaymentOrPaymentReceipt.visibility = View.VISIBLE
        moreAboutPaymentTouchArea.visibility = View.VISIBLE
        bottomBorder.visibility = View.VISIBLE
        if (paymentStatus == PlatePaymentStatus.Success) {
            moreAboutPaymentOrPaymentReceipt.setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            moreAboutPaymentOrPaymentReceipt.setText(R.string.mailview_plate_more_about_payment)
        }
    }

    private fun showBuyOrGooglePay(isGooglePay: Boolean) {
        if (isGooglePay) {
            buyButton.visibility = View.GONE
            googlePayButton.visibility = View.VISIBLE
        } else {
            buyButton.visibility = View.VISIBLE
            googlePayButton.visibility = View.GONE
        }
    }

    /**
     * Hides every action and status view so only the spinner remains. Used while the action view
     * is UnknownYet and after an update-status tap.
     */
    private fun showProgressOnly(){
        buyButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgress.visibility = View.GONE
        bought.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Setting null stores it and leaves the views unchanged; a non-null value is applied at once.
     */
    var model: AbandonedCartViewModel? = null
        set(value) {
            field = value
            value?.run(::applyModelToViews)
        }

    private fun applyModelToViews(model: AbandonedCartViewModel) {
        // Removes the previous trimming listener so that an old model's description cannot
        // overwrite the new text on a later layout pass.
        descriptionLayoutListener?.let(descriptionWithAmount::removeOnLayoutChangeListener)
        descriptionLayoutListener = null
        // A null or blank description shows the amount alone and hides the expanded description
        // label.
        if (model.description.isNullOrBlank()) {
            descriptionWithAmount.text =
                context.getString(R.string.abandoned_cart_amount_template, model.amount)
            descriptionHidden.visibility = View.GONE
        } else {
            val descriptionWithAmountTextTemplate =
                context.getString(R.string.abandoned_cart_view_description_with_amount_template)
            descriptionWithAmount.text =
                descriptionWithAmountTextTemplate.format(model.description, model.amount)
            // Shortens the description one character at a time until the text is no longer ellipsized
            descriptionWithAmount.addOnLayoutChangeListener(
                object : View.OnLayoutChangeListener {
                    // Starts as the full description followed by an ellipsis character; each pass
                    // removes the character just before that ellipsis.
                    private val ellipsisBuilder = StringBuilder(model.description)
                        .append(Typography.ellipsis)
                    // True only when a layout exists and its last line has ellipsized characters.
                    // With no layout yet it returns false, so nothing is trimmed.
                    private fun isEllipsized(textView: TextView) =
                        textView.layout?.run {
                            lineCount > 0 &&
                                    getEllipsisCount(lineCount - 1) > 0
                        } ?: false

                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Example: the description Shoes becomes Shoes…, then Shoe…, then Sho…,
                        // until the formatted text fits. The length check stops once only the
                        // ellipsis is left, so the loop ends even if the amount alone overflows.
                        while (isEllipsized(descriptionWithAmount) &&
                            ellipsisBuilder.length >= 2
                        ) {
                            ellipsisBuilder.deleteCharAt(ellipsisBuilder.length - 2)
                            descriptionWithAmount.text =
                                descriptionWithAmountTextTemplate.format(
                                    ellipsisBuilder.toString(),
                                    model.amount
                                )
                        }
                    }

                }.also { descriptionLayoutListener = it }
            )
            // The hidden area always shows the full, untrimmed description.
            descriptionHidden.visibility = View.VISIBLE
            descriptionHidden.text = model.description
        }

        amountHidden.text =
            context.getString(R.string.abandoned_cart_view_amount).format(truncate(model.amount))

        // Expanded wraps the content and turns the arrow 180°. Collapsed uses
        // getCollapsedContentHeight(), the same value isExpanded compares against.
        if (model.showExpanded) {
            mainContent.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            arrowExpandContent.rotation = -180f
        } else {
            mainContent.layoutParams.height = getCollapsedContentHeight()
            arrowExpandContent.rotation = 0f
        }

        // The model's status picks the state method, and that method also stores paymentStatus for
        // later taps.
        when(val paymentStatus = model.paymentStatus){
            is PlatePaymentStatus.Default -> showDefaultState(paymentStatus.actionView)
            PlatePaymentStatus.Awaiting -> showAwaitingState()
            PlatePaymentStatus.Success -> showSuccessState(model.hasPaymentReceipt)
        }

        // Makes the height just written into layoutParams take effect.
        mainContent.requestLayout()
    }

    /**
     * Changes only showOrderOrUpdateStatus: its enabled flag and its text colour, contrast_primary
     * when enabled and text_secondary otherwise.
     */
    private fun setPayButtonEnabled(enabled : Boolean){
        showOrderOrUpdateStatus.isEnabled = enabled
        val color = if (enabled)
            ContextCompat.getColor(context, R.color.contrast_primary)
        else
            ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary)
        showOrderOrUpdateStatus.setTextColor(color)
    }

    /**
     * Shows the in-progress label and relabels the action text as update status. Payment links are
     * hidden, so the more-about-payment area is gone as well.
     */
    fun showAwaitingState() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideProgress()
        setPayButtonEnabled(true)
        buyButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgress.visibility = View.VISIBLE
        bought.visibility = View.GONE
        showOrderOrUpdateStatus.setText(R.string.mailview_plate_update_payment_status)
        hidePaymentLinks()
        expandIfPossible()
    }

    /**
     * UnknownYet shows only the spinner; any other action view shows either the Google Pay button
     * or the buy button. Payment links always appear here, with the more-about-payment text.
     */
    fun showDefaultState(actionView: PlatePaymentStatus.ActionView){
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet){
            showProgressOnly()
        }else{
            hideProgress()
            showBuyOrGooglePay(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        setPayButtonEnabled(true)
        paymentInProgress.visibility = View.GONE
        bought.visibility = View.GONE
        showOrderOrUpdateStatus.setText(R.string.abandoned_cart_view_show_order)
        showPaymentLinks()
        expandIfPossible()
    }

    /**
     * Shows the bought label. The receipt link appears only when hasPaymentReceipt is true.
     */
    fun showSuccessState(hasPaymentReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        hideProgress()
        setPayButtonEnabled(true)
        buyButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgress.visibility = View.GONE
        bought.visibility = View.VISIBLE
        showOrderOrUpdateStatus.setText(R.string.abandoned_cart_view_show_order)
        if (hasPaymentReceipt) {
            showPaymentLinks()
        } else {
            hidePaymentLinks()
        }
        expandIfPossible()
    }

    /**
     * These overrides give DropDownPlate the arrow, divider, root layout and text labels it works
     * on.
     */
    override fun getArrowView(): View = arrowExpandContent

    override fun getHiddenContentDivider(): View = hiddenContentDivider

    override fun getRootLayout(): ViewGroup = mainContent

    override fun getTextLabelsForAnimation(): Array<View> =
        arrayOf(
            descriptionHidden,
            amountHidden,
            showOrderOrUpdateStatus,
            moreAboutPaymentOrPaymentReceipt
        )

    /**
     * A WRAP_CONTENT layout taller than the collapsed height counts as expanded; a layout exactly
     * at the collapsed height does not.
     */
    override fun isExpanded(): Boolean = mainContent.height > getCollapsedContentHeight()
}
