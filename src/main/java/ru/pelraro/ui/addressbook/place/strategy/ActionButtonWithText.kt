/*
 * Adds a text label, set from a string resource, to the action button wrapper.
 */
package ru.pelraro.ui.addressbook.place.strategy

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

internal abstract class ActionButtonWithText(button: View) : ActionButton(button) {
    abstract val textView: TextView

    fun setText(@StringRes textRes: Int) {
        textView.setText(textRes)
    }
}
