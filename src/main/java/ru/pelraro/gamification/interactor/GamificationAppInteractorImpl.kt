/*
 * Implements the interactor by delegating to ChallengeRepository and passing both state flows
 * through unchanged. Each action first logs an analytics event with the repository's current
 * progress and the GAME promo type, then calls repository methods. Every action ends with a call
 * to refresh().
 */
package ru.pelraro.gamification.interactor

import ru.pelraro.gamification.TooltipState

import kotlinx.coroutines.flow.StateFlow

import android.net.Uri

import ru.pelraro.gamification.ChallengeRepository
import ru.pelraro.gamification.GamificationAnalytics
import ru.pelraro.kit.routing.Router

internal class GamificationAppInteractorImpl(
    private val challengeRepository: ChallengeRepository,
    private val router: Router,
    private val analytics: GamificationAnalytics
) : GamificationAppInteractor {

    /**
     * Both flows are the repository's own, so their values and updates come straight from it.
     */
    override val tooltipState: StateFlow<TooltipState> = challengeRepository.state
    override val challengeState = challengeRepository.challengeFlow

    /**
     * Progress is read for analytics before refresh is called, so the event carries the value from
     * before that call.
     */
    override fun openGamification() {
        analytics.onNavigateToGamification(challengeRepository.progress, GamificationAnalytics.GAME)
        router.route(Uri.parse("portal://Gamification"))
        challengeRepository.refresh()
    }

    /**
     * The action string is passed to analytics as the close target.
     */
    override fun closeTooltip(action: String) {
        analytics.onGamificationCloseTooltip(challengeRepository.progress, GamificationAnalytics.GAME, action)
        challengeRepository.refresh()
    }

    /**
     * reset is called before refresh, so refresh runs after any changes that reset makes in the
     * repository.
     */
    override fun showTooltip() {
        analytics.onGamificationShownTooltip(challengeRepository.progress, GamificationAnalytics.GAME)
        challengeRepository.reset()
        challengeRepository.refresh()
    }

}
