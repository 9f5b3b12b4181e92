package com.vk.superapp.browser.internal.ui.menu.action

import android.graphics.Rect

/** Shows the onboarding hint of a listed action, pointing at [rect] on screen. */
internal interface MenuOnboarding {
    fun showHint(action: OtherAction, rect: Rect)
}
