package ru.pelraro.portal.app.adapter.theme

/**
 * Told when the portal switches between its light and dark themes, and of each animation frame.
 */
interface InternalThemeChangeListener {
    fun onThemeChanged(isThemeOn: Boolean)
    fun setProgress(value: Float)
}
