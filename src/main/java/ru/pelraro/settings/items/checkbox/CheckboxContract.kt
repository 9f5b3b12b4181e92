/*
 * Checkbox setting contract: the presenter takes clicks, and the view shows the checked state and
 * string-resource messages.
 */
package ru.pelraro.settings.items.checkbox

import androidx.annotation.StringRes

interface CheckboxContract {
    interface View {
        fun showMessage(@StringRes msg: Int)
        fun setChecked(state: Boolean)
    }

    interface Presenter {
        fun onClick()
    }
}
