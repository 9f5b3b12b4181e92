/*
 * A FrameLayout that inflates the start_qr_login_button layout into itself when it is built.
 */
package ru.pelraro.qr_auth.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import ru.pelraro.qr_auth.R

class QrLoginEnterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Passing this as the root attaches the inflated views as children.
        LayoutInflater.from(context).inflate(R.layout.start_qr_login_button, this)
    }

}
