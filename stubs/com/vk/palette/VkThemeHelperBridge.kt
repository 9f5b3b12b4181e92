// Stand-in for the maker's palette/theme library (package absent from the project): theme change
// notifications.
package com.vk.palette

object VkThemeHelperBridge {
    /** Told when the app switches its theme. */
    fun interface OnThemeChangedObserver {
        fun onThemeChanged()
    }
}
