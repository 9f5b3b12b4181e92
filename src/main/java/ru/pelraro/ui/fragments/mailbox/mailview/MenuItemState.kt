package ru.pelraro.ui.fragments.mailbox.mailview

/**
 * Only isEnabled is required. The item defaults to visible and granted, with null title and
 * showAsActionMode.
 */
data class MenuItemState(
        val isEnabled: Boolean,
        val isVisible: Boolean = true,
        val isGranted: Boolean = true,
        val title: CharSequence? = null,
        val showAsActionMode: Int? = null
)
