package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect

/** Shows the onboarding hint of a top-row action, pointing at [rect] on screen. */
internal interface HorizontalActionsOnboarding {
    fun showHint(action: HorizontalAction, rect: Rect)
}
