/*
 * Wraps accessibility calls for advanced-filter labels: a focus event, a state description, and
 * click-action hints whose text comes from string resources.
 */
package ru.pelraro.ui.advancedfiltersview

import android.view.View
import android.view.accessibility.AccessibilityEvent
import ru.pelraro.ui.R
import ru.pelraro.ui.utils.AccessibilityUtils

class AdvancedFilterAccessibilityDelegate {
    /**
     * Sends TYPE_VIEW_FOCUSED from the label so accessibility services treat it as focused; it
     * does not request input focus itself.
     */
    fun sendFocusEvent(label: View) {
        label.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    /**
     * stateText is forwarded as given, so it should already be localized.
     */
    fun announceState(label: View, stateText: String) {
        AccessibilityUtils.setStateDescription(label, stateText)
    }

    /**
     * The hint is read through the label's own context, so it follows that view's locale and
     * configuration.
     */
    fun announceChooseCategory(categoryLabel: View) {
        val chooseCat = categoryLabel.context.getString(R.string.acs_to_choose_category)
        AccessibilityUtils.replaceClickAction(categoryLabel, chooseCat)
    }

    /**
     * Follows the same pattern as announceChooseCategory, but uses the date hint string.
     */
    fun announceChooseDate(dateLabel: View) {
        val chooseDate = dateLabel.context.getString(R.string.acs_to_choose_date)
        AccessibilityUtils.replaceClickAction(dateLabel, chooseDate)
    }

    fun announceChooseFolder(folderLabel: View) {
        val chooseFolder = folderLabel.context.getString(R.string.acs_to_choose_folder)
        AccessibilityUtils.replaceClickAction(folderLabel, chooseFolder)
    }
}
