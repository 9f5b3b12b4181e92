/*
 * Per-tag contract for status bar icon lightness, either applied to the window or only remembered.
 */
package ru.pelraro.ui.bottomsheet

interface StatusBarIconManager {

    fun setIconLight(tag: String, isLight: Boolean)
    fun isIconLight(tag: String): Boolean
    fun applyStoredIconLight(tag: String)
    fun rememberIconLight(tag: String, isLight: Boolean)

    companion object
}
