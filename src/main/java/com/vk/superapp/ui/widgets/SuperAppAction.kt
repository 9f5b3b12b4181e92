/*
 * Closed set of three super app actions, each carrying only its text label.
 */
package com.vk.superapp.ui.widgets

sealed class SuperAppAction(open val text: String) {
    data class ShowSettings(override val text: String) : SuperAppAction(text)
    data class ShowAllWidgets(override val text: String) : SuperAppAction(text)
    data class ShowHiddenWidgets(override val text: String) : SuperAppAction(text)
}
