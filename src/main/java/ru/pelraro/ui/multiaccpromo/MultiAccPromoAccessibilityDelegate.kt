/*
 * Makes the accessibility-only close button visible and routes its clicks to onClose, but only
 * while accessibility is enabled; otherwise the view is left untouched.
 */
package ru.pelraro.ui.multiaccpromo

import android.view.View
import ru.pelraro.ui.utils.AccessibilityUtils

class MultiAccPromoAccessibilityDelegate {
    fun bindCloseButton(view: View?, onClose: () -> Unit) {
        view?.let {
            val context = view.context
            if (AccessibilityUtils.isAccessibilityEnabled(context)) {
                view.visibility = View.VISIBLE
                view.setOnClickListener(){ onClose() }
            }
        }
    }
}
