package ru.pelraro.ui.view

interface OnBackPressedCallback {
    fun onBackPressed(): Boolean
    fun onBackPressedFallback(): Boolean
}
