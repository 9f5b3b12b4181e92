/*
 * Maps right-side header image kinds to their string codes.
 */
package com.vk.superapp.ui.widgets

enum class HeaderRightImageType(val type: String) {
    NONE("none"),
    MORE("more"),
    CHEVRON("chevron"),
    ADD("add");

    val isNotNone: Boolean
        get() = this != NONE

    /**
     * True for MORE or ADD, or whenever disabled.
     */
    fun isWidgetWithCustomAction(isEnabled: Boolean): Boolean = (this == MORE || this == ADD) || !isEnabled
}
