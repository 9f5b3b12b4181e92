package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/**
 * Several apps may offer the same account: those answers are merged.
 */
object VkSilentInfoItemsGrouper {

    /**
     * One answer per account (same user hash, or same user id when there is no hash): the one of
     * the highest weight. The result is ordered by weight, highest first.
     */
    fun groupByWeightAndUserHash(items: List<SilentAuthInfo>): List<SilentAuthInfo> =
        items.groupBy { it.userHash ?: "id:${it.userId.value}" }
            .values
            .map { group -> group.maxBy { it.weight } }
            .sortedByDescending { it.weight }
}
