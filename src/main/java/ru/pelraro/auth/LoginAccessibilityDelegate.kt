/*
 * Adjusts how login-screen views are described to accessibility services, using delegates from
 * AccessibilityUtils. A domain selector loses its click action. A text input layout copies the
 * hint of its first AutoCompleteTextView child when accessibility is on. Checkable icons inside a
 * password layout are announced as checkboxes with their current state, and buttons get the Button
 * role. The class keeps no state of its own, so its methods do not depend on each other or on call
 * order.
 */
package ru.pelraro.auth

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.Checkable
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.children
import com.google.android.material.textfield.TextInputLayout
import ru.pelraro.Authenticator.R
import ru.pelraro.ui.utils.AccessibilityUtils
import ru.pelraro.ui.utils.AccessibilityUtils.setCheckBoxRole

class LoginAccessibilityDelegate {

    fun initDomainSelector(view: View) {
        AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
            view,
            onInitializeAccessibilityNodeInfo = { _, nodeInfo ->
                nodeInfo?.run {
                    // Removing ACTION_CLICK and clearing isClickable together keep screen readers
                    // from offering the selector as a clickable control.
                    removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                    isClickable = false
                }
            }
        )
    }

    fun updateInputHint(textInput: TextInputLayout?) {
        val context = textInput?.context ?: return

        // With accessibility off the layout hint is left untouched, so the visible hint stays as
        // it was.
        if (!AccessibilityUtils.isAccessibilityEnabled(context)) {
            return
        }

        // only the first child is taken as the input field
        val input = textInput.children.firstOrNull() as? AutoCompleteTextView

        // If the first child is missing or not an AutoCompleteTextView, the layout hint is set
        // to null.
        textInput.hint = input?.hint
    }

    fun setupPasswordToggle(textInput: TextInputLayout) {
        textInput.apply {
            // The description is set once to the "show" text; the icon's actual on/off state is
            // reported by the checkbox delegate attached below.
            endIconContentDescription = context.getString(
                R.string.accessibility_password_visibility_show
            )

            findAndUpdatePasswordShowIcon(this)
        }
    }

    private fun findAndUpdatePasswordShowIcon(view: ViewGroup) {
        // Walks the tree depth-first: nested ViewGroups are searched recursively, and every
        // non-group Checkable leaf gets the delegate, not only the toggle icon.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                findAndUpdatePasswordShowIcon(child)
            } else if (child is Checkable) {
                AccessibilityUtils.setAccessibilityDelegateCompatWithDefaults(
                    child,
                    onInitializeAccessibilityNodeInfo = { _, nodeInfo ->
                        nodeInfo?.run {
                            setCheckBoxRole()
                            isCheckable = true
                            // The checked state is read from the view each time node info is
                            // built, so the announced state follows the current toggle position.
                            isChecked = child.isChecked
                        }
                    }
                )
            }
        }
    }

    private fun fixButtonAccessibility(button: View?) {
        button?.let {
            with(AccessibilityUtils) { it.setAccessibilityRole(Button::class.java) }
        }
    }

    /**
     * Both entry points share one body, so calling either has the same effect.
     */
    fun initButtonAccessibility(button: View?) = fixButtonAccessibility(button)
    fun updateButtonAccessibility(button: View?) = fixButtonAccessibility(button)
}
