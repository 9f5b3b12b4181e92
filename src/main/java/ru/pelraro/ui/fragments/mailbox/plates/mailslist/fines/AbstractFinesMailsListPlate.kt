/*
 * Binds a fines payment plate into a mail-list row. isVisibleFor parses payment meta from the
 * message and defers to presenter.shouldShowPayment. bindPlate asks the presenter to turn the meta
 * into a FinesViewModel. It then lets the subclass draw the transaction icon, fills the text lines
 * and pay-button label, updates the payment buttons for the status and wires the pay click to
 * presenter.trackPayment. Subclasses supply the presenter and the icon drawing.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.fines

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate

abstract class AbstractFinesMailsListPlate(
    context: Context
) : AbstractMailsListPaymentPlate<FinesViewModel>(context), FinesPlatePresenter.View {

    /**
     * If the view's layout params are not margin params, the call does nothing.
     */
    private fun applyMarginStart(view: View, marginStart: Int) {
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = marginStart
    }

    private fun bindPrimaryLine(root: View, viewModel: FinesViewModel) {
        val primaryLine: TextView = root.findViewById(R.id.primary_line)
        // A blank primary text hides the line entirely rather than leaving an empty row.
        if (viewModel.primaryLineText.isBlank()) {
            primaryLine.visibility = View.GONE
        } else {
            primaryLine.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.primary_line).text = viewModel.primaryLineText
            // Middle ellipsizing keeps both the start and the end of a long line visible.
            primaryLine.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
    }

    private fun bindSecondaryLines(
        root: View,
        viewModel: FinesViewModel
    ) {
        val secondaryLineBegin = root.findViewById<TextView>(R.id.secondary_line_begin)
        with(secondaryLineBegin) {
            // The begin part is always made visible, even when its text is empty.
            visibility = View.VISIBLE
            text = viewModel.secondaryLine.firstPart.text
            // Car numbers are shown in small caps with extra spacing
            if (viewModel.secondaryLine.firstPart.isCarNumber) {
                letterSpacing = 0.05f
                fontFeatureSettings = "smcp"
            } else {
                letterSpacing = 0.0f
                fontFeatureSettings = null
            }
        }
        val secondaryLineEnd = root.findViewById<TextView>(R.id.secondary_line_end)
        with(secondaryLineEnd) {
            visibility = View.VISIBLE
            text = viewModel.secondaryLine.secondPart?.text ?: ""
            // ifBlank turns blank text into null, so a blank second part skips styling and only
            // gets its start margin reset to 0. A car number gets its own start margin; plain text
            // gets the usual secondary-line margin.
            text.ifBlank { null }?.let {
                if (viewModel.secondaryLine.secondPart?.isCarNumber == true) {
                    letterSpacing = 0.05f
                    fontFeatureSettings = "smcp"
                    applyMarginStart(this, this@AbstractFinesMailsListPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_car_number_margin_start))
                } else {
                    letterSpacing = 0.0f
                    fontFeatureSettings = null
                    applyMarginStart(this, this@AbstractFinesMailsListPlate.context.resources.getDimensionPixelSize(R.dimen.mails_list_payments_secondary_line_end_margin_start))
                }
            } ?: applyMarginStart(this, 0)
        }

        // The secondary lines are dimmed only when a primary line is present; otherwise they use
        // the main text colour and act as the headline.
        if (viewModel.primaryLineText.isNotBlank()) {
            secondaryLineBegin.setTextColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary))
            secondaryLineEnd.setTextColor(ContextCompat.getColor(context, ru.pelraro.ui.R.color.text_secondary))
        } else {
            secondaryLineBegin.setTextColor(ContextCompat.getColor(context, R.color.text))
            secondaryLineEnd.setTextColor(ContextCompat.getColor(context, R.color.text))
        }
    }

    override fun getString(@StringRes id: Int, vararg args: Any?): String =
        context.getString(id, *args)

    protected abstract fun bindTransactionIcon(
        root: View,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    )

    private fun bindContent(root: View, viewModel: FinesViewModel) {
        bindPrimaryLine(root, viewModel)
        bindSecondaryLines(root, viewModel)
        // The view model's amount is formatted into the pay-button label resource.
        root.findViewById<Button>(R.id.pay_button).text = context.getString(R.string.mails_list_payment_plate_pay_text, viewModel.amount)
        tintPaidStatusIcon(root.findViewById<TextView>(R.id.paid))
    }

    private fun bindPayButton(
        root: View,
        messageItem: MailThreadItem<*>,
        meta: MailPaymentsMeta
    ) {
        root.findViewById<View>(R.id.pay_button).setOnClickListener {
            // The message date is sent in whole seconds, so 12345678 ms becomes "12345". A null
            // subject is sent as an empty string, and the status is sent as its string form.
            presenter.trackPayment(
                messageItem.mailMessageId,
                messageItem.mailThreadId,
                messageItem.folderId,
                meta.skin,
                meta.merchantId,
                meta.receiver,
                meta.amount,
                meta.status.toString(),
                meta.paymentURL,
                meta.type,
                messageItem.subject ?: "",
                (messageItem.date.time / 1000).toString()
            )
        }
    }

    /**
     * A message with no parsable payment meta is never shown.
     */
    override fun isVisibleFor(message: MailThreadItem<*>): Boolean =
        parsePaymentsMeta(message)?.let {
            presenter.shouldShowPayment(
                it,
                message.mailMessageId,
                message.mailThreadId
            )
        } ?: false

    override fun bindPlate(
        view: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.TransactionIconDelegate
    ) {
        // This one view model feeds both the text binding and the payment status used for the
        // buttons.
        val requestParams = presenter.prepareRequest(meta)

        bindTransactionIcon(view, delegate)
        bindContent(view, requestParams)
        updatePaymentButtons(view, requestParams.paymentStatus)
        bindPayButton(view, message, meta)
    }

    companion object
}
