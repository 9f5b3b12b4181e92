/*
 * Bottom sheet that shows a progress group until the caller supplies the amount, fee and total,
 * then shows those figures through the sum_in_rubles string, with buttons that report to a
 * GooglePayTotalPriceDialogListener target fragment. What is shown lives in one private State
 * value. showProgress and showContent replace it and redraw. It is written to and read back from
 * the instance-state bundle, so a recreated sheet shows the same screen. Callers may push state
 * before the view exists: updateViews skips drawing then, and onViewCreated draws whatever state
 * is current once the views are bound.
 */
package ru.pelraro.googlepay.ui.bottomsheet.totalprice

import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import kotlinx.parcelize.Parcelize

import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog

class GooglePayTotalPriceDialog : BaseBottomSheetDialog() {

    companion object {
        private const val EXTRA_STATE = "state_extra"
    }

    /**
     * Parcelable so the whole screen, including the caller's extras, can be put into the
     * saved-instance bundle.
     */
    private sealed class State : Parcelable {
        @Parcelize
        object Loading : State()

        @Parcelize
        data class Content(
            val amountWithoutFee: String,
            val feeAmount: String,
            val totalPrice: String,
            val isPayWithCardButtonVisible: Boolean,
            val externalExtras: Bundle?
        ) : State()
    }

    /**
     * Starts as Loading and changes only through showProgress, showContent or the value restored
     * in onCreate.
     */
    private var state: State = State.Loading

    /**
     * Bound in onViewCreated; touching any of these earlier throws, which is why updateViews
     * checks for a view first.
     */
    private lateinit var progressGroup: Group
    private lateinit var contentGroup: Group
    private lateinit var sumValue: TextView
    private lateinit var feeValue: TextView
    private lateinit var totalPriceValue: TextView
    private lateinit var payWithCardButton: View

    private fun updateViews() {
        // Example: if showContent runs after the sheet is shown but before onViewCreated, the new
        // state is only stored here, and the later updateViews call in onViewCreated draws it.
        if (!isAdded || view == null) {
            return
        }
        state.let {
            when (it) {
                is State.Loading -> {
                    progressGroup.visibility = View.VISIBLE
                    // INVISIBLE, unlike GONE, keeps the content group's space reserved in the
                    // layout while loading.
                    contentGroup.visibility = View.INVISIBLE
                    payWithCardButton.visibility = View.GONE
                }
                is State.Content -> {
                    progressGroup.visibility = View.GONE
                    contentGroup.visibility = View.VISIBLE
                    sumValue.text = formatSum(it.amountWithoutFee)
                    feeValue.text = formatSum(it.feeAmount)
                    totalPriceValue.text = formatSum(it.totalPrice)
                    payWithCardButton.visibility = if (it.isPayWithCardButtonVisible) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Amounts arrive as strings and are only inserted into the resource template; no number
     * parsing or rounding happens here.
     */
    private fun formatSum(sum: String): String =
        getString(R.string.sum_in_rubles, sum)

    fun showContent(
        amountWithoutFee: String,
        feeAmount: String,
        totalPrice: String,
        isPayWithCardButtonVisible: Boolean,
        externalExtras: Bundle?
    ) {
        state = State.Content(amountWithoutFee, feeAmount, totalPrice, isPayWithCardButtonVisible, externalExtras)
        updateViews()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? GooglePayTotalPriceDialogListener)?.onTotalPriceDialogCancelled()
    }

    /**
     * Restores the saved state before onViewCreated runs, so the first draw already uses it; with
     * no saved bundle the state stays Loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getParcelable<State>(EXTRA_STATE)?.let {
            state = it
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.google_pay_total_price_dialog, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves whatever is current, including Loading, so a recreation during loading shows the
        // progress group again.
        outState.putParcelable(EXTRA_STATE, state)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressGroup = view.findViewById(R.id.progress_group)
        contentGroup = view.findViewById(R.id.content_group)
        sumValue = view.findViewById(R.id.sum_value)
        feeValue = view.findViewById(R.id.fee_value)
        totalPriceValue = view.findViewById(R.id.total_price_value)
        payWithCardButton = view.findViewById<View>(R.id.pay_with_card_button).also {
            it.setOnClickListener {
                val listener = targetFragment as? GooglePayTotalPriceDialogListener
                listener?.onTotalPriceDialogConfirmed((state as? State.Content)?.externalExtras)
                dismiss()
            }
        }
        // Must come after every lateinit view above is assigned, or updateViews would touch an
        // unbound view.
        updateViews()

        view.findViewById<View>(R.id.buy_button).setOnClickListener {
            (targetFragment as? GooglePayTotalPriceDialogListener)?.onPayWithCardRequested()
            dismiss()
        }
    }

    /**
     * Discards the previous Content and its extras; the card button stays hidden until showContent
     * runs again.
     */
    fun showProgress() {
        state = State.Loading
        updateViews()
    }
}
