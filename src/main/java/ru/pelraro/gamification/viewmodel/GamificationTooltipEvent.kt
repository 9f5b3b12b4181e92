package ru.pelraro.gamification.viewmodel

/**
 * UI actions on the tooltip, each one mapped by the view model to one interactor call.
 */
sealed interface GamificationTooltipEvent {
    object OnTooltipShown : GamificationTooltipEvent
    object OnClickTooltip : GamificationTooltipEvent
    object OnClickCloseTooltip : GamificationTooltipEvent
    object OnDismissTooltip : GamificationTooltipEvent
}
