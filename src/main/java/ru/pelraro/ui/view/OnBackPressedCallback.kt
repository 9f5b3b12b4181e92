package ru.pelraro.ui.view

interface OnBackPressedCallback {
    fun onBackPressed(): Boolean

    /**
     * Called when nothing else consumed the back press; by default it is handled like a plain
     * back press.
     */
    fun onBackPressedFallback(): Boolean = onBackPressed()

    /**
     * The toolbar's up button; by default it goes through the fallback handling.
     */
    fun onToolbarBackPressed(): Boolean = onBackPressedFallback()
}
