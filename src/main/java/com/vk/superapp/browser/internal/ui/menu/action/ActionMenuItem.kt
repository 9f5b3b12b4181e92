package com.vk.superapp.browser.internal.ui.menu.action

/** One row of the options menu. */
internal sealed class ActionMenuItem {

    /** The top row of actions; [hintActions] are the ones to point an onboarding hint at. */
    data class Horizontal(
        val actions: List<HorizontalAction>,
        val hintActions: Set<HorizontalAction> = emptySet()
    ) : ActionMenuItem()

    /** A listed action, with an onboarding hint pointed at it when [withHint]. */
    data class Other(val action: OtherAction, val withHint: Boolean = false) : ActionMenuItem()
}
