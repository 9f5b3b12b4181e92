/*
 * Renders a payment plate for a mail item: a header with an icon and amount or provider, a
 * collapsible list of receipt rows, and a footer whose pay, Google Pay, progress, paid and action
 * controls follow the current payment status. Setting model runs bindModel, which rebuilds the
 * rows, chooses the starting height and applies one of the three show*Status methods. Those
 * methods are also called directly later to switch status, and each records paymentStatus, which
 * handleActionClick reads to decide what a tap means. Clicks are sent to presenter, so it must be
 * assigned before the user can interact. Collapse and expand animation is driven by DropDownPlate
 * through the overridden hooks near the end.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PlatePaymentStatus

class MonetaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    DropDownPlate(context, attrs, defStyleAttr) {
    lateinit var presenter: MonetaViewPresenter
    /**
     * Height of the collapsed main content when there is no summary line.
     */
    private val collapsedContentHeight = resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height)
    /**
     * Taller collapsed height used when a summary line is shown under the header.
     */
    private val expandedContentHeight = resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height_with_summary)
    private lateinit var expandTouchArea: View
    private lateinit var arrowView: ImageView
    private lateinit var mainContent: ConstraintLayout
    private lateinit var paymentCenterLabel: TextView
    private lateinit var hiddenContent: LinearLayout
    private lateinit var summaryText: TextView
    private lateinit var payButton: TextView
    private lateinit var paymentInProgressText: TextView
    private lateinit var openPaymentCenterButton: TextView
    private lateinit var googlePayButton: RelativeLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var actionButton: TextView
    private lateinit var paidLabel: TextView
    private lateinit var hiddenContentDivider: View
    private lateinit var footerDivider: View
    private lateinit var amountText: TextView
    private lateinit var transactionIcon: ImageView
    /**
     * True when a summary line exists, so collapsing targets expandedContentHeight instead of
     * collapsedContentHeight; it does not mean the plate is open.
     */
    private var expanded = false
    private var paymentStatus: PlatePaymentStatus = PlatePaymentStatus.Default()
    /**
     * Rows added to hiddenContent by addReceiptRows, kept so a rebind can remove exactly those
     * views and the animation can fade them.
     */
    private var receiptRows: MutableList<TextView> = ArrayList()

    init {
        addView(inflate(getContext(), R.layout.mailview_moneta_view, null))
        paymentCenterLabel = findViewById(R.id.payment_center_label)
        actionButton = findViewById(R.id.show_receipt_or_update_status)
        paidLabel = findViewById(R.id.paid)
        expandTouchArea = findViewById(R.id.expand_content_touch_area)
        payButton = findViewById(R.id.moneta_pay_button)
        googlePayButton = findViewById(R.id.google_pay_button)
        openPaymentCenterButton = findViewById(R.id.open_payment_center_button)
        mainContent = findViewById(R.id.main_content)
        arrowView = findViewById(R.id.arrow_expand_content)
        hiddenContentDivider = findViewById(R.id.hidden_content_divider)
        summaryText = findViewById(R.id.moneta_summary)
        amountText = findViewById(R.id.amount)
        footerDivider = findViewById(R.id.footer_divider)
        transactionIcon = findViewById(R.id.moneta_transaction_icon)
        hiddenContent = findViewById(R.id.hidden_content)
        progressBar = findViewById(R.id.progress_bar)
        paymentInProgressText = findViewById(R.id.payment_in_progress)
        // Tints the paid label's left compound drawable with the success color; this assumes the
        // layout gives that label a start or left drawable.
        paidLabel.compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
        expandTouchArea.setOnClickListener { handleExpandClick(this, it) }
        payButton.setOnClickListener { handlePayClick(this, it) }
        googlePayButton.setOnClickListener { handleGooglePayClick(this, it) }
        actionButton.setOnClickListener { handleActionClick(this, it) }
        openPaymentCenterButton.setOnClickListener { handleOpenCenterClick(this, it) }
    }

    /**
     * Builds one key/value line from the receipt template. The secondary color span covers the
     * first key.length + 1 characters of the formatted label, so the key "Account" colors 8
     * characters and the rest keeps the default color.
     */
    private fun createReceiptRow(key: String, value: String): TextView {
        val plateMainTextSize = resources.getDimension(R.dimen.mail_view_plate_main_text_size)
        val label = context.getString(R.string.moneta_receipt_data_template, key, value)
        val spannable = SpannableString(label)
        val labelColor = ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary)
        spannable.setSpan(
            ForegroundColorSpan(labelColor), 0, key.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return TextView(context).apply {
            setText(spannable, TextView.BufferType.SPANNABLE)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, plateMainTextSize)
            setLineSpacing(0f, 1.2f)
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                setMargins(0, resources.getDimensionPixelSize(R.dimen.mail_view_plate_space_between_labels), 0, 0)
            }
        }
    }

    /**
     * Joins the optional provider and every receipt value with ", ". Because counter is
     * post-incremented, the separator is skipped only before the first item. With provider "Acme"
     * and values A and B the result is "Acme, A, B". Without the provider it is "A, B".
     */
    private fun buildSummaryText(model: MonetaViewModel, withProvider: Boolean): String {
        val builder = StringBuilder()
        var counter = 0
        if (withProvider && !model.provider.isNullOrBlank()) {
            builder.append(model.provider)
            counter++
        }
        model.receiptData.values.forEach {
            if (counter++ > 0) {
                builder.append(", ")
            }
            builder.append(it)
        }
        return builder.toString()
    }

    /**
     * Sets the collapsed height, which is taller when a summary exists, and resets the arrow. It
     * also sets the labels used by the animation to alpha 0 so they stay invisible while clipped.
     */
    private fun updateContentHeight() {
        if (expanded) {
            summaryText.visibility = View.VISIBLE
            mainContent.layoutParams.height = expandedContentHeight
        } else {
            mainContent.layoutParams.height = collapsedContentHeight
        }
        arrowView.rotation = 0f
        getTextLabelsForAnimation().forEach {
            it.alpha = 0f
        }
    }

    /**
     * Opens the plate without animation: the main content wraps its children and the arrow turns
     * to point up.
     */
    private fun expandContent() {
        mainContent.layoutParams.height = WRAP_CONTENT
        arrowView.rotation = -180f
        hiddenContentDivider.visibility = View.VISIBLE
    }

    private fun setActionEnabled(isEnabled: Boolean) {
        actionButton.isEnabled = isEnabled
        actionButton.setTextColor(
            if (isEnabled) ContextCompat.getColor(context, R.color.contrast_primary) else ContextCompat.getColor(
                context,
                ru.pelraro.ui.R.color.text_secondary
            )
        )
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * Uses transactionInfo.firstIndex as a drawable resource and endOffset as a color resource. If
     * the drawable cannot be loaded, the previous icon stays.
     */
    private fun setTransactionIcon(transactionInfo: MailItemTransactionCategory.TransactionInfo) {
        val icon = context.getDrawable(transactionInfo.firstIndex)
        icon?.let {
            it.setTint(ContextCompat.getColor(context, transactionInfo.endOffset))
            transactionIcon.setImageDrawable(it)
        }
    }

    /**
     * Must run before addReceiptRows on a rebind, or rows from the previous model would pile up in
     * hiddenContent.
     */
    private fun clearReceiptRows() {
        receiptRows.forEach { hiddenContent.removeView(it) }
        receiptRows.clear()
    }

    private fun showGooglePayButton(isGooglePay: Boolean) {
        if (isGooglePay) {
            payButton.visibility = View.GONE
            googlePayButton.visibility = View.VISIBLE
        } else {
            payButton.visibility = View.VISIBLE
            googlePayButton.visibility = View.GONE
        }
    }

    /**
     * Hides every status control except the spinner. It is used while the pay option is not known
     * yet and after an awaiting-status tap.
     */
    private fun showProgress() {
        payButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgressText.visibility = View.GONE
        paidLabel.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Adds the provider row first when asked, then receipt rows until maxLines rows exist in
     * total, so the provider counts toward the limit. With maxLines 3 and a provider, only two
     * receipt entries are shown. The provider row is added even when maxLines is 0, because the
     * limit is checked only inside the loop. Returns the number of rows added.
     */
    private fun addReceiptRows(model: MonetaViewModel, needToShowProvider: Boolean): Int {
        var addedRowsCounter = 0
        if (needToShowProvider && !model.provider.isNullOrBlank()) {
            val companyLabel = context.getString(R.string.mailview_plate_company_label)
            val row = createReceiptRow(companyLabel, model.provider)
            receiptRows.add(row)
            hiddenContent.addView(row)
            addedRowsCounter++
        }
        for (receiptItem in model.receiptData) {
            if (addedRowsCounter >= model.maxLines) {
                break
            }
            val row = createReceiptRow(receiptItem.key, receiptItem.value.toString())
            receiptRows.add(row)
            hiddenContent.addView(row)
            addedRowsCounter++
        }
        return addedRowsCounter
    }

    private fun bindModel(model: MonetaViewModel) {
        setTransactionIcon(model.transactionInfo)
        // If there is an amount, it goes in the header and the provider moves into the rows.
        // Otherwise the provider itself is the header text and is left out of rows and summary.
        val needToShowProvider = if (!model.amount.isNullOrBlank()) {
            amountText.text = context.getString(R.string.moneta_bill_text, model.amount)
            true
        } else {
            amountText.text = model.provider
            false
        }
        clearReceiptRows()
        val rowsAdded = addReceiptRows(model, needToShowProvider)
        summaryText.visibility = View.GONE
        // The second argument is "provider in header", so the summary appears for two or more
        // receipt entries, or for one entry when an amount is present.
        if (shouldShowSummary(model, !needToShowProvider)) {
            summaryText.text = buildSummaryText(model, needToShowProvider)
            expanded = true
        } else {
            summaryText.text = ""
            expanded = false
        }
        hiddenContentDivider.visibility = View.GONE
        // Collapses only when the model does not demand EXPANDED and either it demands COLLAPSED
        // or more than one row was added. For example, a single row with no explicit state opens
        // fully.
        if (model.expandState != ExpandState.EXPANDED && (rowsAdded > 1 || model.expandState == ExpandState.COLLAPSED)) {
            updateContentHeight()
        } else {
            expandContent()
        }
        val paymentStatus = model.paymentStatus
        if (paymentStatus == PlatePaymentStatus.Awaiting) {
            showAwaitingPayment()
        } else if (paymentStatus == PlatePaymentStatus.Success) {
            showSuccessStatus(model.hasPaymentReceipt)
        } else if (paymentStatus is PlatePaymentStatus.Default) {
            showActionStatus(paymentStatus.actionView)
        }
        // Must follow the status call above, since those methods decide whether actionButton is
        // visible.
        footerDivider.visibility = if (rowsAdded > 0 || actionButton.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * providerInHeader is true when the header shows the provider instead of an amount.
     */
    private fun shouldShowSummary(model: MonetaViewModel, providerInHeader: Boolean): Boolean =
        model.receiptData.size > 1
                || !model.receiptData.isNullOrEmpty() && !providerInHeader

    fun showAwaitingPayment() {
        paymentStatus = PlatePaymentStatus.Awaiting
        hideProgress()
        setActionEnabled(true)
        payButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgressText.visibility = View.VISIBLE
        paidLabel.visibility = View.GONE
        actionButton.visibility = View.VISIBLE
        actionButton.setText(R.string.mailview_plate_update_payment_status)
        // Each status method ends in expandIfPossible from DropDownPlate, so a status change can
        // also change how much of the plate is open.
        expandIfPossible()
    }

    /**
     * UnknownYet shows only the spinner. Any other action view shows either the Google Pay button
     * or the plain pay button, never both.
     */
    fun showActionStatus(actionView: PlatePaymentStatus.ActionView) {
        paymentStatus = PlatePaymentStatus.Default(actionView)
        if (actionView == PlatePaymentStatus.ActionView.UnknownYet) {
            showProgress()
        } else {
            hideProgress()
            showGooglePayButton(actionView == PlatePaymentStatus.ActionView.GooglePayButton)
        }
        setActionEnabled(true)
        paymentInProgressText.visibility = View.GONE
        paidLabel.visibility = View.GONE
        actionButton.visibility = View.GONE
        expandIfPossible()
    }

    fun showSuccessStatus(hasPaymentReceipt: Boolean) {
        paymentStatus = PlatePaymentStatus.Success
        hideProgress()
        setActionEnabled(true)
        payButton.visibility = View.GONE
        googlePayButton.visibility = View.GONE
        paymentInProgressText.visibility = View.GONE
        paidLabel.visibility = View.VISIBLE
        if (hasPaymentReceipt) {
            actionButton.visibility = View.VISIBLE
            actionButton.setText(R.string.mailview_plate_show_receipt)
        } else {
            actionButton.visibility = View.GONE
        }
        expandIfPossible()
    }

    /**
     * Assigning a non-null model rebinds the whole view. Assigning null keeps the views as they
     * were.
     */
    var model: MonetaViewModel? = null
        set(value) {
            field = value
            field?.let { bindModel(it) }
        }

    /**
     * True only when the laid-out main content is taller than the with-summary collapsed height,
     * which in practice means it was opened to WRAP_CONTENT.
     */
    override fun isExpanded(): Boolean {
        return mainContent.height > expandedContentHeight
    }

    override fun showContent() {
        super.showContent()
        // INVISIBLE rather than GONE keeps the summary's space, so the open layout does not shift
        // while it is hidden.
        summaryText.visibility = View.INVISIBLE
    }

    override fun getArrowView(): View {
        return arrowView
    }

    override fun getCollapsedContentHeight() = collapsedContentHeight

    override fun getHiddenContentDivider(): View = hiddenContentDivider

    /**
     * The start height is captured when the animation is created, and the end height depends on
     * whether a summary exists. For example, going from 400 px to 120 px at an interpolated time
     * of 0.5 gives 400 − 140 = 260 px.
     */
    override fun getPlateCollapsingAnimation(): Animation {
        val fullPlateHeight = getRootLayout().measuredHeight
        val targetHeight = if (expanded) {
            expandedContentHeight
        } else {
            collapsedContentHeight
        }
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                getRootLayout().layoutParams.height =
                    fullPlateHeight - ((fullPlateHeight - targetHeight) * interpolatedTime).toInt()
                getRootLayout().requestLayout()
            }
        }
    }

    override fun getRootLayout(): ViewGroup = mainContent

    /**
     * Receipt rows come first, followed by the payment center label and the action button. These
     * are the views hidden or faded as the plate collapses or opens.
     */
    override fun getTextLabelsForAnimation(): Array<View> {
        val listOfViews = ArrayList<View>()
            .apply {
                addAll(receiptRows)
                add(paymentCenterLabel)
                add(actionButton)
            }
        return listOfViews.toTypedArray()
    }

    override fun onCollapseFinished() {
        super.onCollapseFinished()
        // Shows the summary again after collapsing, but only if bindModel produced summary text.
        if (summaryText.text.isNotEmpty()) {
            summaryText.visibility = View.VISIBLE
        }
    }

    companion object {
        private fun handleExpandClick(monetaView: MonetaView, view: View) {
            monetaView.presenter.onExpandContentClicked()
        }

        private fun handlePayClick(monetaView: MonetaView, view: View) {
            monetaView.presenter.onPayButtonClicked()
        }

        private fun handleGooglePayClick(monetaView: MonetaView, view: View) {
            monetaView.presenter.onPlateHidden()
        }

        /**
         * Behaviour depends on the last recorded status. When awaiting, the tap switches to the
         * spinner and disables the action button before calling the presenter. On success it asks
         * for the receipt. In the default status it does nothing.
         */
        private fun handleActionClick(monetaView: MonetaView, view: View) {
            if (monetaView.paymentStatus == PlatePaymentStatus.Awaiting) {
                monetaView.apply {
                    showProgress()
                    setActionEnabled(false)
                    presenter.onStop()
                }
            } else if (monetaView.paymentStatus == PlatePaymentStatus.Success) {
                monetaView.presenter.onShowPaymentReceiptClicked()
            } else if (monetaView.paymentStatus is PlatePaymentStatus.Default) {
            }
        }

        private fun handleOpenCenterClick(monetaView: MonetaView, view: View) {
            monetaView.presenter.openPaymentCenter()
        }
    }
}
