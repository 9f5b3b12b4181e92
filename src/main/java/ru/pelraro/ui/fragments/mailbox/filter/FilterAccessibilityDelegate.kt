/*
 * Gives a filter view an accessibility state description that reads as selected or not selected,
 * using string resources from the view's own context.
 */
package ru.pelraro.ui.fragments.mailbox.filter

import android.view.View

import com.my.mail.R

import ru.pelraro.ui.utils.AccessibilityUtils

class FilterAccessibilityDelegate {
    fun setSelectableRole(view: View, isSelected: Boolean) {
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(view,
                onInitializeAccessibilityNodeInfo = { _, info ->
                    info?.apply {

                        // isSelected is fixed when the delegate is set, so a later change in
                        // selection needs another call to change what is announced.
                        stateDescription = if (isSelected) {
                            view.context.getString(R.string.acs_selected_state)
                        } else {
                            view.context.getString(R.string.acs_not_selected_state)
                        }
                    }
                })

    }
}
