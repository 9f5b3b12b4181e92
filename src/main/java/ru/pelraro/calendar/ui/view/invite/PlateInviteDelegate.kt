/*
 * Declares how an invite plate builds its view, takes a listener, applies collapse state and
 * reports visibility.
 */
package ru.pelraro.calendar.ui.view.invite

import android.view.View

interface PlateInviteDelegate {

    fun createView(): View
    fun setListener(listener: Listener)
    fun updateCollapseState(isCollapseButtonShown: Boolean, isCollapsed: Boolean)
    fun isVisible(): Boolean

    interface Listener
}
