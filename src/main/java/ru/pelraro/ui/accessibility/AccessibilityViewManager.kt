/*
 * Contract for tracking fragments and activities and switching which of them screen readers may
 * reach.
 */
package ru.pelraro.ui.accessibility

import androidx.fragment.app.Fragment

interface AccessibilityViewManager {
    fun registerFragment(fragment: Fragment)
    fun setFragmentAccessibility(isEnabled: Boolean, fragment: Fragment)
    fun unregisterFragment(fragment: Fragment)
    fun unregisterActivity(activity: ChangeAccessibilityActivity)
    fun registerActivity(activity: ChangeAccessibilityActivity)
}
