/*
 * Contract for the UI to open the gamification screen, report tooltip display and closing, and
 * observe challenge and tooltip state flows.
 */
package ru.pelraro.gamification.interactor

import ru.pelraro.gamification.TooltipState

import kotlinx.coroutines.flow.StateFlow

import ru.pelraro.gamification.ChallengeState

interface GamificationAppInteractor {

    fun openGamification()

    fun closeTooltip(action: String)

    fun showTooltip()

    val challengeState: StateFlow<ChallengeState>

    /** Tooltip to show for the challenge, or NoTooltip. */
    val tooltipState: StateFlow<TooltipState>

}
