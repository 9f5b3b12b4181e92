package ru.pelraro.settings.items

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Makes a whole settings row one accessibility element: a button, or a checkbox that reports the
 * state of its CheckBox.
 */
object ItemAccessibilityDelegate {

    /** The row is announced as a button. */
    @JvmStatic
    fun attach(rootView: View) {
        ViewCompat.setAccessibilityDelegate(rootView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = Button::class.java.name
            }
        })
    }

    /** The row is announced as a checkbox with the checked state of checkBox. */
    @JvmStatic
    fun setupForAccessibility(rootView: View, checkBox: CheckBox) {
        checkBox.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        ViewCompat.setAccessibilityDelegate(rootView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = CheckBox::class.java.name
                info.isCheckable = true
                info.isChecked = checkBox.isChecked
            }
        })
    }
}
