/*
 * Handles MY_TARGET_MULTIFORMAT providers according to forceNative. ICON_ONLY turns the provider
 * into a native holder. ICON_OR_IMAGE does the same and adds a multiformat cache copy after it.
 * OFF keeps the provider and adds a native holder copy after it. Any other mode leaves it alone.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER
import ru.pelraro.ads.model.entity.AdProviderEntity

internal class MyTargetAsFallbackMutator(
    private val multiformatConfig: AdConfiguration.MultiformatConfig
) : ProvidersMutator {

    override fun mutate(provider: AdProviderEntity): ProvidersMutator.Result {
        var current = provider

        if (provider.type in myTargetTypes) {
            val fallbackProviders = mutableListOf<AdProviderEntity>()

            when (multiformatConfig.forceNative) {
                AdConfiguration.MultiformatConfig.ForceNative.ICON_ONLY -> {
                    current = provider.copy(type = MY_TARGET_MULTIFORMAT_NATIVE_HOLDER)
                }
                AdConfiguration.MultiformatConfig.ForceNative.ICON_OR_IMAGE -> {
                    // Example: under ICON_OR_IMAGE, a lone multiformat provider becomes a native
                    // holder followed by a multiformat copy.
                    current = provider.copy(type = MY_TARGET_MULTIFORMAT_NATIVE_HOLDER)
                    fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT))
                }
                AdConfiguration.MultiformatConfig.ForceNative.OFF -> {
                    fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT_NATIVE_HOLDER))
                }
                else -> { /* Do nothing */ }
            }
            // currentModified is set for every matching provider, even when unchanged. In the
            // filter, this overrides any replacement from an earlier mutator.
            return ProvidersMutator.Result(currentModified = current, after = fallbackProviders)
        }

        return ProvidersMutator.Result.empty
    }

    companion object {
        private val myTargetTypes = setOf(MY_TARGET_MULTIFORMAT)
    }
}
