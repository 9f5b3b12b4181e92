/*
 * Expands the provider list of each folder banner by running an ordered set of ProvidersMutator
 * instances. Each original provider becomes the mutators' before items, then the provider or its
 * replacement, then their after items. After all providers are processed, each mutator's mutateAll
 * output is appended. A banner is copied only when the resulting list differs from its original.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * Central place that applies every provider mutation to the config.
 *
 * When adding a new modifier:
 * 1. Create it alongside this class and implement [ProvidersMutator].
 * 2. Register it inside [buildMutatedProviders] in the desired order.
 */
class MutateProvidersFilter(
    private val adConfiguration: AdConfiguration,
    private val savedBannerQueue: SavedBannerQueue
) : AdConfigModifier {

    private fun buildMutatedProviders(origProviders: List<AdProviderEntity>): List<AdProviderEntity> {
        // Order here fixes the order of emitted items. Example: with combined demand on and
        // forceNative OFF, one carousel yields carousel, a video copy, a multiformat copy, and
        // then the queue entries from mutateAll.
        val mutators = buildList {
            add(BannerAsStubMutator(savedBannerQueue))
            if (adConfiguration.mtConfig.combinedDemandEnabled) {
                add(MyTargetCombinedDemandMutator())
            }
            add(MultiformatAsFallbackMutator(adConfiguration.multiformatConfig))
            add(MyTargetAsFallbackMutator(adConfiguration.multiformatConfig))
        }

        val result = mutableListOf<AdProviderEntity>()
        for (provider in origProviders) {
            val beforeList = mutableListOf<AdProviderEntity>()
            val afterList = mutableListOf<AdProviderEntity>()
            var current = provider
            for (mutator in mutators) {
                // Every mutator receives the original provider, not an earlier replacement, so
                // replacements never chain and the last non-null currentModified wins.
                val mutation = mutator.mutate(provider)
                beforeList.addAll(mutation.before)
                if (mutation.currentModified != null) {
                    current = mutation.currentModified
                }
                afterList.addAll(mutation.after)
            }
            result.addAll(beforeList)
            result.add(current)
            result.addAll(afterList)
        }
        // mutateAll receives the original list, not the expanded result.
        mutators.forEach { mutator -> result.addAll(mutator.mutateAll(origProviders)) }
        return result
    }

    override fun modifyConfig(config: AdConfig): AdConfig = config.copy(
        banners = config.banners.map { banner ->
            if (banner is FolderBanner) {
                val providers = buildMutatedProviders(banner.providers)
                // Comparing with list equality, element by element, keeps the same banner instance
                // when nothing changed.
                if (providers != banner.providers) {
                    banner.copyWithProviders(providers)
                } else {
                    banner
                }
            } else {
                banner
            }
        }
    )
}
