/*
 * Appends fallback providers, made with copyForCache, after each carousel or video myTarget
 * provider, while leaving that provider itself in place. forceNative chooses which copies are
 * added and in what order; every other type yields an empty result.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_CAROUSEL
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_MULTIFORMAT_NATIVE_HOLDER
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_VIDEO
import ru.pelraro.ads.model.entity.AdProviderEntity

internal class MultiformatAsFallbackMutator(
    private val multiformatConfig: AdConfiguration.MultiformatConfig
) : ProvidersMutator {

    override fun mutate(provider: AdProviderEntity): ProvidersMutator.Result {
        if (provider.type in multiformatTypes) {
            val fallbackProviders = mutableListOf<AdProviderEntity>()

            when (multiformatConfig.forceNative) {
                // ICON_ONLY adds just a native holder copy.
                AdConfiguration.MultiformatConfig.ForceNative.ICON_ONLY -> {
                    fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT_NATIVE_HOLDER))
                }
                // ICON_OR_IMAGE adds a native holder first, then a multiformat copy, so a video
                // provider ends up followed by holder, then multiformat.
                AdConfiguration.MultiformatConfig.ForceNative.ICON_OR_IMAGE -> {
                    fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT_NATIVE_HOLDER))
                    fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT))
                }
                else -> {
                    // For every other mode, multiformat comes first. The native holder is added
                    // after it only when useFallbackForMultiFallback is set.
                    if (multiformatConfig.useFallbackForMultiFallback) {
                        fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT))
                        fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT_NATIVE_HOLDER))
                    } else {
                        fallbackProviders.add(provider.copyForCache(MY_TARGET_MULTIFORMAT))
                    }
                }
            }
            // List order is the order in which the copies follow the provider in the filter's
            // output.
            return ProvidersMutator.Result(after = fallbackProviders)
        }

        return ProvidersMutator.Result.empty
    }

    companion object {
        /**
         * MY_TARGET_MULTIFORMAT itself is handled by MyTargetAsFallbackMutator, not here.
         */
        private val multiformatTypes = setOf(MY_TARGET_CAROUSEL, MY_TARGET_VIDEO)
    }
}
