/*
 * Wraps two alternative code-entry widgets, a plain text field with its own error label and a
 * cell-based field, and sends most calls to whichever one useNewEditText selects. Text listeners
 * and change streams are attached to both fields, so callers receive input whichever one is shown.
 * updateEditText always sets the mode, while changeEditText switches it only when the digit count
 * is known. Clearing and showing the keyboard for the cell field are posted with a 150 ms delay.
 */
package com.vk.auth.verification.base.delegates

import android.text.TextWatcher
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.ui.VkAuthErrorStatedEditText
import com.vk.auth.utils.AuthUtils
import com.vk.auth.verification.base.states.BaseCodeState
import com.vk.auth.verification.base.ui.VkCheckEditText
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.textChangeEvents
import com.vk.registration.funnels.isElementFilled
import com.vk.rx.TextViewTextChangeEvent
import io.reactivex.rxjava3.core.Observable

class CodeViewDelegate(
    private val oldCodeEditText: VkAuthErrorStatedEditText,
    private val oldErrorView: TextView,
    private val newCodeEditText: VkCheckEditText
) {

    /**
     * Starts false, so the plain field is used until updateEditText or changeEditText changes it.
     */
    var useNewEditText = false

    fun addTextChangedListener(textWatcher: TextWatcher) {
        oldCodeEditText.addTextChangedListener(textWatcher)
        newCodeEditText.addTextChangedListener(textWatcher)
    }

    fun removeTextChangedListener(textWatcher: TextWatcher) {
        oldCodeEditText.removeTextChangedListener(textWatcher)
        newCodeEditText.removeTextChangedListener(textWatcher)
    }

    fun textChangeEvents(): Observable<TextViewTextChangeEvent> {
        return Observable.merge(
            oldCodeEditText.textChangeEvents(),
            newCodeEditText.textChangeEvents()
        )
    }

    /**
     * Unlike changeEditText, this always stores the mode and re-enables input; the digit count
     * reaches only the cell field.
     */
    fun updateEditText(isNew: Boolean, digitsCount: Int) {
        useNewEditText = isNew
        updateVisibility(isNew, true)
        if (isNew) {
            newCodeEditText.setDigitsNumber(digitsCount)
        }
        setIsEnabled(true)
    }

    fun changeEditText(isNew: Boolean, digitsCount: Int) {
        // UNKNOWN_DIGITS_COUNT is 0, so changeEditText(true, 0) shows the cells but leaves
        // useNewEditText unchanged.
        val isDigitsCountValid = digitsCount != BaseCodeState.UNKNOWN_DIGITS_COUNT
        updateVisibility(isNew, true)
        // With useNewEditText false, isNew true and digitsCount 6, the mode flips to true and the
        // cells are set to 6.
        if (isNew != useNewEditText && isDigitsCountValid) {
            useNewEditText = isNew
            newCodeEditText.setDigitsNumber(digitsCount)
        }
    }

    /**
     * When isVisible is false, both fields are hidden whatever isCells is; the error label is
     * hidden in every case.
     */
    fun updateVisibility(isCells: Boolean, isVisible: Boolean) {
        if (isCells && isVisible) {
            oldCodeEditText.setGone()
            newCodeEditText.setVisible()
        } else if (!isCells && isVisible) {
            newCodeEditText.setGone()
            oldCodeEditText.setVisible()
        } else {
            newCodeEditText.setGone()
            oldCodeEditText.setGone()
        }
        oldErrorView.setGone()
    }

    fun setIsEnabled(isEnabled: Boolean) {
        oldCodeEditText.isEnabled = isEnabled
        newCodeEditText.setIsEnabled(isEnabled)
    }

    fun isElementFilled(): String {
        return if (useNewEditText) {
            newCodeEditText.isElementFilled()
        } else {
            oldCodeEditText.isElementFilled()
        }
    }

    fun clearCode() {
        val delay = 150L
        if (useNewEditText) {
            // The clear runs 150 ms later on the cell view's own queue, so it can land after later
            // input.
            newCodeEditText.postDelayed({ clearNewCodeEditText(this) }, delay)
        } else {
            setCode("")
        }
    }

    fun setCode(code: String) {
        if (useNewEditText) {
            newCodeEditText.setText(code)
            newCodeEditText.setSelection(code.length)
        } else {
            oldCodeEditText.setText(code)
            oldCodeEditText.setSelection(code.length)
        }
    }

    fun showKeyboard() {
        val delay = 150L
        if (useNewEditText) {
            newCodeEditText.postDelayed({ showNewCodeKeyboard(this) }, delay)
        } else {
            AuthUtils.showKeyboard(oldCodeEditText)
        }
    }

    /**
     * Cell mode shows the wrong-code text inside the cell widget, while plain mode shows the
     * separate label and the field's error state.
     */
    fun showCodeError() {
        if (useNewEditText) {
            showError(newCodeEditText.context.getString(R.string.vk_auth_wrong_code))
            showKeyboard()
        } else {
            oldErrorView.setVisible()
            oldCodeEditText.isErrorState = true
            // showKeyboard checks useNewEditText again when the posted call runs, not when it is
            // posted.
            oldCodeEditText.postDelayed({ showKeyboard() }, 150L)
        }
    }

    fun showError(errorText: String) {
        newCodeEditText.showError(errorText)
    }

    /**
     * Only the plain field's error flag is reset; the label is hidden only through
     * updateVisibility.
     */
    fun hideCodeError() {
        oldCodeEditText.isErrorState = false
    }

    private fun showNewCodeKeyboard(delegate: CodeViewDelegate) {
        AuthUtils.showKeyboard(delegate.newCodeEditText.getSelectedCellView())
    }

    private fun clearNewCodeEditText(delegate: CodeViewDelegate) {
        delegate.newCodeEditText.setText("")
        delegate.newCodeEditText.setSelection(0)
    }

}
