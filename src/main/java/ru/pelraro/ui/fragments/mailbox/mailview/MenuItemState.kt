package ru.pelraro.ui.fragments.mailbox.mailview

/**
 * Only enabled is required. The item defaults to visible and granted, with null title and
 * showAsActionMode.
 */
data class MenuItemState(
        val enabled: Boolean,
        val visible: Boolean = true,
        val granted: Boolean = true,
        val title: CharSequence? = null,
        val showAsActionMode: Int? = null
) {
    val isEnabled: Boolean
        get() = enabled

    val isVisible: Boolean
        get() = visible

    val isGranted: Boolean
        get() = granted
}
