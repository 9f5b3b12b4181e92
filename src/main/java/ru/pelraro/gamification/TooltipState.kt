/*
 * Tooltip choice: either progress data (days passed out of maximum days) or no tooltip.
 */
package ru.pelraro.gamification

sealed interface TooltipState {
    data class TooltipData(val daysPassed: Int, val maxDays: Int) : TooltipState
    object NoTooltip : TooltipState
}
