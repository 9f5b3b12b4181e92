/*
 * Pairs the two myTarget demand types: each carousel provider gets a video cache copy after it,
 * and each video provider gets a carousel copy. The filter runs this only when
 * combinedDemandEnabled is set.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.model.AdProviderType.MY_TARGET_CAROUSEL
import ru.pelraro.ads.model.AdProviderType.MY_TARGET_VIDEO
import ru.pelraro.ads.model.entity.AdProviderEntity

internal class MyTargetCombinedDemandMutator : ProvidersMutator {

    override fun mutate(provider: AdProviderEntity): ProvidersMutator.Result = when (provider.type) {
        MY_TARGET_CAROUSEL -> ProvidersMutator.Result(
            after = listOf(provider.copyForCache(MY_TARGET_VIDEO))
        )
        MY_TARGET_VIDEO -> ProvidersMutator.Result(
            after = listOf(provider.copyForCache(MY_TARGET_CAROUSEL))
        )
        else -> ProvidersMutator.Result.empty
    }

}
