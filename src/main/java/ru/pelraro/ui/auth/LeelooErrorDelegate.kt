/*
 * Shows and hides a login field's error on an optional TextInputLayout; each call does nothing
 * when the layout is null.
 */
package ru.pelraro.ui.auth

import com.google.android.material.textfield.TextInputLayout
import ru.pelraro.auth.ErrorDelegate
import ru.pelraro.auth.LoginAccessibilityDelegate

class LeelooErrorDelegate(
    private val inputLayout: TextInputLayout?
): ErrorDelegate {

    init {
        // Runs once, at construction, before any error is shown.
        LoginAccessibilityDelegate().updateInputHint(inputLayout)
    }

    override fun hideError() {
        inputLayout?.apply {
            error = null
            isErrorEnabled = false
        }
    }

    override fun showError(error: String?) {
        inputLayout?.apply {
            // The error goes through null and is enabled before the new text is set, so the text
            // is only set while error display is on.
            this.error = null
            isErrorEnabled = true
            this.error = error
        }
    }
}
