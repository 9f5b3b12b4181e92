/*
 * Shows a bottom sheet with two options, Google Pay and card, and reports the user's pick or
 * cancellation to its target fragment through PaymentChooserListener. The caller's extras bundle
 * travels in the fragment arguments and is passed back in either callback. A target fragment that
 * does not implement the listener gets no callback, but the sheet still dismisses after a pick.
 */
package ru.pelraro.googlepay.ui.bottomsheet.paymentmethod

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import ru.pelraro.googlepay.R
import ru.pelraro.uikit.dialog.BaseBottomSheetDialog
import ru.pelraro.utils.bundleOf

class PaymentMethodChooser : BaseBottomSheetDialog() {
    companion object {

        /**
         * Stores the extras in arguments rather than in a field, so they are still available after
         * the system recreates the fragment.
         */
        fun newInstance(externalExtras: Bundle?) =
            PaymentMethodChooser().apply {
                arguments = bundleOf(EXTRA_EXTERNAL_EXTRAS to externalExtras)
            }

        private const val EXTRA_EXTERNAL_EXTRAS = "external_extras"
    }

    /**
     * Read from arguments on every access rather than cached; null when no arguments were set or
     * the entry is absent.
     */
    private val externalExtras: Bundle? get() = arguments?.getBundle(EXTRA_EXTERNAL_EXTRAS)

    /**
     * The listener is called before dismiss(). The safe cast yields null, and the callback is
     * skipped, when there is no target fragment or it does not implement the listener.
     */
    private fun notifyListenerAndDismiss(paymentMethod: PaymentMethod) {
        (targetFragment as? PaymentChooserListener)?.onPaymentMethodChosen(paymentMethod, externalExtras)
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_payment_method_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.google_pay).setOnClickListener {
            notifyListenerAndDismiss(PaymentMethod.GOOGLE_PAY)
        }
        view.findViewById<View>(R.id.card).setOnClickListener {
            notifyListenerAndDismiss(PaymentMethod.CARD)
        }
    }

    /**
     * Runs when the user backs out or taps outside, not when dismiss() is called after a pick, so
     * a pick does not also report a cancellation.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        (targetFragment as? PaymentChooserListener)?.onPaymentMethodChooserCancelled(externalExtras)
    }
}
