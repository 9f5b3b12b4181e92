/*
 * Activity side of the accessibility contract: it exposes its manager and accepts importance
 * values.
 */
package ru.pelraro.ui.accessibility

interface ChangeAccessibilityActivity {
    fun getAccessibilityViewManager(): AccessibilityViewManager
    fun setImportance(importance: Int)
}
