package ru.pelraro.ui.utils

/**
 * A click handler that does not need the clicked view.
 */
fun interface OnClickListener {
    fun onClick()
}
