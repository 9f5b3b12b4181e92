package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.widget.Button
import android.widget.Spinner
import androidx.activity.OnBackPressedCallback
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import com.getbase.floatingactionbutton.FloatingActionButton

/**
 * Accessibility of the floating reply menu: while collapsed its main button is announced as a menu that opens
 * the reply actions, while expanded as a plain button; views behind the open menu are hidden from the reader.
 */
class ReplyMenuAccessibilityDelegate {

    fun setMenuRoleAndTitle(button: FloatingActionButton?) {
        setRoleAndTitle(button, Spinner::class.java.name)
    }

    fun setButtonRoleAndTitle(button: FloatingActionButton?) {
        setRoleAndTitle(button, Button::class.java.name)
    }

    fun setViewEnabledForAccessibility(view: View, enabled: Boolean) {
        view.importantForAccessibility = if (enabled) {
            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    /** Back goes to callback while it is enabled and fragment's view lifecycle is at least started. */
    fun addBackCallback(fragment: Fragment, callback: OnBackPressedCallback) {
        fragment.requireActivity().onBackPressedDispatcher.addCallback(fragment, callback)
    }

    private fun setRoleAndTitle(button: FloatingActionButton?, className: String) {
        button ?: return
        button.contentDescription = button.title
        ViewCompat.setAccessibilityDelegate(button, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.className = className
            }
        })
    }
}
