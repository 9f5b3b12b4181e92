/*
 * Holds the plus-menu settings: an enabled flag, the ordered list of enabled actions and a nested
 * onboarding animation config, which is the only property exposed to callers.
 */
package ru.pelraro.clipboard.presentation.plate.configuration

import ru.pelraro.clipboard.domain.model.Action

class FromMenuPlusConfiguration(
    private val isEnabled: Boolean,
    val onboardingAnimation: OnboardingAnimationConfig,
    private val enabledActionsInOrder: List<Action>,
) {
    class OnboardingAnimationConfig(
        private val isEnabled: Boolean,
        private val startDelay: Int,
        private val stepCount: Int,
        private val stepDelay: Int,
        private val stepsWithDelay: List<*>,
    )
}
