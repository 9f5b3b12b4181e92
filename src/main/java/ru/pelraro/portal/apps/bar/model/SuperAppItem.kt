/*
 * Closed set of bar item kinds, each exposing selection, availability, id and unread state.
 */
package ru.pelraro.portal.apps.bar.model

sealed class SuperAppItem {
    abstract fun isSelected(): Boolean
    abstract fun isAvailable(): Boolean
    abstract fun getItemId(): String
    abstract fun hasUnreadIndicator(): Boolean
    abstract fun setSelected(selected: Boolean)
}
