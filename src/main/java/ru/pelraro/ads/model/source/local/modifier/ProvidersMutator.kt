package ru.pelraro.ads.model.source.local.modifier

import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * Minimal contract for a single-provider mutation that can optionally emit more providers.
 * Implementations are ordered explicitly inside [MutateProvidersFilter].
 */
internal interface ProvidersMutator {

    /**
     * Apply mutation to the current [provider].
     * Returns items that must be inserted before/after it.
     */
    fun mutate(provider: AdProviderEntity): Result

    /**
     * Apply mutation to the full provider list.
     * Returns items that must be appended after the result of [mutate]
     */
    fun mutateAll(providers: List<AdProviderEntity>): List<AdProviderEntity> = emptyList()

    /**
     * A plain class, so two results are compared by identity, not by content.
     */
    class Result(
        val before: List<AdProviderEntity> = emptyList(),
        /**
         * Alternative version of current Provider.
         * If set, it replaces the provider in the resulting list.
         */
        val currentModified: AdProviderEntity? = null,
        val after: List<AdProviderEntity> = emptyList()
    ) {
        companion object {
            /**
             * A shared instance with empty lists and no replacement.
             */
            val empty: Result = Result()
        }
    }
}
