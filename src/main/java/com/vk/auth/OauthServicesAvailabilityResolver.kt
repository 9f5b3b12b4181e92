/*
 * Decides which OAuth services are offered, driven by the available-OAuth-list feature toggle.
 * combineUntilListToggleEnabledWithTimeout gates any stream on that toggle, and
 * filterAvailableOAuthServices splits a list of services into enabled and disabled display infos
 * from the toggle's arguments. Both read the shared SakFeatures.managerSak, so they reflect
 * whatever toggle state it holds when called.
 */
package com.vk.auth

import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.ui.VkOAuthServiceInfo
import com.vk.superapp.core.utils.VKCLogger
import com.vk.toggle.FeatureManager
import com.vk.toggle.anonymous.SakFeatures
import com.vk.toggle.internal.ToggleManager
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class OauthServicesAvailabilityResolver {

    /**
     * Emits a value only after both the source and the toggle stream have emitted, and only while
     * the toggle is true. If source emits A while the toggle is false, A is dropped. When the
     * toggle later turns true, the pair (A, true) is combined again and A is emitted then.
     */
    fun <T : Any> combineUntilListToggleEnabledWithTimeout(
        timeout: Long,
        timeUnit: TimeUnit,
        observable: Observable<T>,
    ): Observable<T> {
        // startWithItem supplies the current value at once, so the timeout then measures the gap
        // after it. If no new value arrives within the timeout, the stream switches to a single
        // true.
        val type = SakFeatures.Type.FEATURE_VKC_AVAILABLE_OAUTH_LIST
        // Falls back to "enabled" if the toggle does not emit in time
        val isToggleEnabledObservable = type
            .observeFeatureEnabled()
            .startWithItem(SakFeatures.managerSak.isFeatureEnabled(type))
            .timeout(timeout, timeUnit, Observable.just(true))
            .distinctUntilChanged()
        return Observable.combineLatest(
            observable,
            isToggleEnabledObservable,
        ) { value: T, isToggleEnabled: Boolean -> value to isToggleEnabled }
            .filter { (_, isToggleEnabled) -> isToggleEnabled }
            .map { (value, _) -> value }
    }

    /**
     * A null input yields two empty lists.
     */
    fun filterAvailableOAuthServices(
        allDeterminedServices: List<VkOAuthService>?,
    ): EnabledAndDisabledOAuthServices {
        if (allDeterminedServices == null) return EnabledAndDisabledOAuthServices()

        val type = SakFeatures.Type.FEATURE_VKC_AVAILABLE_OAUTH_LIST
        val managerSak: ToggleManager = SakFeatures.managerSak
        val isEnabled = managerSak.isFeatureEnabled(type)
        val services: FeatureManager.Toggle? = if (isEnabled) SakFeatures.managerSak.getFeature(type) else null

        // With the toggle off or no feature present, every convertible service goes to disabled
        // and enabled stays empty.
        if (!isEnabled || services == null) {
            VKCLogger.d("[OauthServicesAvailabilityResolver] OAuth list feature disabled")
            val services = allDeterminedServices.mapNotNull { VkOAuthServiceInfo.fromOAuthService(it) }
            return EnabledAndDisabledOAuthServices(disabledServices = services)
        }

        // Missing arguments give an empty allowed set, so only FAKE_VK can end up enabled.
        val allowedServices = services.toArguments()
            ?.toVkOAuthServices()
            .orEmpty()

        // Pick only those services that are supported by the application as well as by provided feature
        val enabledServices = mutableListOf<VkOAuthService>()
        // Input order is kept. For input [A, FAKE_VK, B] with allowed {B}, enabled is [FAKE_VK, B]
        // and disabled is [A]. Services that fromOAuthService maps to null drop out of both lists.
        for (service in allDeterminedServices) {
            if (service in allowedServices ||
                (service == VkOAuthService.FAKE_VK)
            ) {
                enabledServices.add(service)
            }
        }

        // All other services are disabled
        val disabledServices = (allDeterminedServices - enabledServices.toSet())
            .mapNotNull { VkOAuthServiceInfo.fromOAuthService(it) }

        return EnabledAndDisabledOAuthServices(
            enabledServices = enabledServices.mapNotNull { VkOAuthServiceInfo.fromOAuthService(it) },
            disabledServices = disabledServices
        )
    }

    companion object {
        /**
         * Names that valueOfByServiceName cannot resolve are skipped, and duplicates collapse into
         * one entry.
         */
        private fun List<String>.toVkOAuthServices(): Set<VkOAuthService> =
            mapNotNull { VkOAuthService.valueOfByServiceName(it) }.toSet()
    }

    data class EnabledAndDisabledOAuthServices(
        val enabledServices: List<VkOAuthServiceInfo> = emptyList(),
        val disabledServices: List<VkOAuthServiceInfo> = emptyList(),
    )

}
