package ru.pelraro.ui.fragments.adapter

/**
 * Told which list position took the accessibility focus.
 */
interface OnAccessibilityFocusChangeListener {
    fun onAccessibilityFocusChanged(element: Int)
}
