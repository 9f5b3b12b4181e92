/*
 * Lets a component accept, or clear with null, a listener for accessibility focus changes.
 */
package ru.pelraro.ui.fragments.adapter

interface OnAccessibilityFocusChangedNotifier {
    fun setOnAccessibilityFocusChangeListener(listener: OnAccessibilityFocusChangeListener?)
}
