package com.vk.superapp.ui.widgets

/**
 * A widget that holds inner widgets of its own (the items of a scroll), each of which can get its
 * own payload update.
 */
interface InternalWidgetsContainer<T> {
    val internalWidgets: List<T>
}
