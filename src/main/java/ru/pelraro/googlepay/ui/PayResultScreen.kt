/*
 * Dialog fragment showing the outcome of a Google Pay payment. Subclasses supply only a message
 * and an icon resource, and onCreateView puts them into one shared layout. SuccessScreen and
 * ErrorScreen are the two variants.
 */
package ru.pelraro.googlepay.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import ru.pelraro.googlepay.R

/**
 * Full-screen outcome of a Google Pay payment; the close button dismisses it.
 */
abstract class PayResultScreen : DialogFragment() {

    @get:StringRes
    protected abstract val messageRes: Int

    @get:DrawableRes
    protected abstract val iconRes: Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.pay_result_screen, container, false)
        view.findViewById<TextView>(R.id.text).setText(messageRes)
        view.findViewById<ImageView>(R.id.icon).setImageResource(iconRes)
        // dismissAllowingStateLoss avoids an exception when the close button is tapped after the
        // state was saved.
        view.findViewById<View>(R.id.close_button).setOnClickListener { dismissAllowingStateLoss() }
        return view
    }
}

/**
 * Success variant of the shared layout.
 */
class SuccessScreen : PayResultScreen() {
    override val messageRes: Int get() = R.string.payment_success
    override val iconRes: Int get() = R.drawable.ic_success
}

/**
 * Error variant of the shared layout.
 */
class ErrorScreen : PayResultScreen() {
    override val messageRes: Int get() = R.string.payment_error
    override val iconRes: Int get() = R.drawable.ic_error_2x
}
