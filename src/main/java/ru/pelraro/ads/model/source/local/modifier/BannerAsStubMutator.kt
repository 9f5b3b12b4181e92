/*
 * Puts providers built from the saved banner queue into a folder's provider list, one BANNER_QUEUE
 * entry per sorted queue type. mutate inserts them before each provider that is a stub, either by
 * type or by a case-insensitive "stub" placement id, and leaves the stub in place. mutateAll
 * appends them at the end only when no stub exists.
 */
package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.SavedBannerQueue
import ru.pelraro.ads.model.entity.AdProviderEntity

internal class BannerAsStubMutator(
    private val savedBannerQueue: SavedBannerQueue
) : ProvidersMutator {

    private fun createBannerStubs(): List<AdProviderEntity> = savedBannerQueue.getSortedTypes().map { type ->
        AdProviderEntity.create(type).apply { sourceType = AdProviderEntity.SourceType.BANNER_QUEUE }
    }

    private fun isStubProvider(provider: AdProviderEntity): Boolean =
        provider.type == AdProviderType.STUB || provider.placementId.lowercase() == "stub"

    override fun mutate(provider: AdProviderEntity): ProvidersMutator.Result = if (isStubProvider(provider)) {
        ProvidersMutator.Result(before = createBannerStubs())
    } else {
        ProvidersMutator.Result.empty
    }

    override fun mutateAll(providers: List<AdProviderEntity>): List<AdProviderEntity> =
        if (providers.any { isStubProvider(it) }) emptyList() else createBannerStubs()

}
