/*
 * Shows and hides a mobile ID loader, inflating its view stub on the first show call and setting
 * the title text from the screen type when one is given.
 */
package com.vk.auth.verification.otp.method_selector.mobile.id

import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.vk.auth.common.R

class MobileIdController(private val viewStub: ViewStub) {

    private var inflatedView: View? = null
    /**
     * Stub inflation happens once; before the first show, hide does nothing because inflatedView
     * is null.
     */
    private var inflated: Boolean = false

    fun hide() {
        inflatedView?.visibility = View.GONE
    }

    fun show(screenType: MobileIdScreenType?) {
        if (!inflated) {
            inflated = true
            inflatedView = viewStub.inflate()
        }
        // A null type keeps the current text and only shows the view.
        if (screenType != null) {
            inflatedView?.let { view ->
                val textView = view.findViewById<TextView>(R.id.mobile_id_text_view)
                val title = view.context.getString(
                    when (screenType) {
                        MobileIdScreenType.AUTH -> R.string.vk_auth_libverify_mobile_id_loader_title_auth
                        MobileIdScreenType.SIGN_UP -> R.string.vk_auth_libverify_mobile_id_loader_title_sign_up
                    }
                )
                textView.text = title
            }
        }
        inflatedView?.visibility = View.VISIBLE
    }
}
