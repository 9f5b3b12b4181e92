/*
 * Adds helpers that detect and add STUB providers across a config's banners.
 */
@file:JvmName("AdConfigKt")

package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.AdProviderType.STUB
import ru.pelraro.ads.model.entity.AdProviderEntity

/**
 * False for a null config or for one with no banners.
 */
internal fun AdConfig?.isAllStub(): Boolean =
    this != null && banners.isNotEmpty() && banners.all { it.primaryProvider.type == STUB }

internal fun AdConfig.findStubProvider(): AdProviderEntity? {
    // Looks only at the first banner, and first() throws when banners is empty.
    return banners.first().providers.firstOrNull { it.type == STUB }
}

internal fun AdConfig.addStubProvider(stubProvider: AdProviderEntity): AdConfig {
    val updatedBanners = banners.map { banner ->
        if (banner.providers.none { it.type == STUB }) {
            banner.copyWithProviders(banner.providers + stubProvider)
        } else {
            banner
        }
    }

    return copy(banners = updatedBanners)
}
