package com.vk.superapp.ui.widgets

/**
 * The payload of one inner element of a widget (a menu, a scroll item) that the showcase queue
 * can re-render on its own; [uid] names the element it replaces.
 */
interface WidgetInnerPayload {
    val uid: String
}
