/*
 * Chooses the login and registration designs for an activity from the build variant and the
 * two-step auth configuration. For login, a VK build wins over an on-premise build, and only then
 * is the skip-domain-chooser setting checked; registration depends on that setting alone.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.util.BuildVariantHelper

class AuthDesignFactory(private val activity: Activity) {

    private fun shouldSkipDomainChooser(): Boolean {
        val auth = ConfigurationRepository.from(activity.applicationContext).configuration.twoStepAuth
        // A missing two-step auth config gives false, as does a disabled one.
        return auth?.isEnabled == true && auth.isSkipDomainChooser
    }

    fun createAuthDesign(): AuthActivityDesign {
        return when {
            BuildVariantHelper.isVK() -> VkAuthActivityDesign(activity)
            BuildVariantHelper.isOnPremise() -> OnPremiseAuthActivityDesign(activity)
            shouldSkipDomainChooser() -> LeelooAuthActivityDesign(activity)
            else -> DefaultAuthActivityDesign(activity)
        }
    }

    fun createRegistrationDesign(): RegistrationDesign {
        return if (shouldSkipDomainChooser()) {
            LeelooRegistrationDesign(activity)
        } else {
            DefaultRegistrationDesign(activity)
        }
    }
}
