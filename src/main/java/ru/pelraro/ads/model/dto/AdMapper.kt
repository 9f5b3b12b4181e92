/*
 * Maps server DTOs and parsed ad data onto the entity classes used for storage and display. Most
 * of the functions copy fields across and convert strings to numbers or booleans.
 * extractPricedEventType instead digs a value out of either the extras or a raw JSON payload.
 */
package ru.pelraro.ads.model.dto

import org.json.JSONObject
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdConfigEntity
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.FolderBannerEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity

/**
 * The arguments are positional, so their order must match the AdConfigEntity constructor.
 */
fun toAdConfigEntity(config: AdConfig): AdConfigEntity {
    return AdConfigEntity(config.segment, config.version, config.ttl, config.dateCreated, config.preloadEnabled)
}

/**
 * Returns an empty string, never null, when no priced event type can be found.
 */
internal fun extractPricedEventType(extras: AdRbExtras?, payload: String?): String {
    // Extras take precedence; the payload is only parsed when there are no extras
    if (extras != null) {
        return extras.pricedEventType.orEmpty()
    }
    // With no extras, the payload is read as JSON. It looks in nativebanner, or in nativeads if
    // that is absent, and takes the first entry of banners. A missing banners array makes
    // getJSONArray throw, and malformed JSON throws too; both are caught and give "". optString
    // itself gives "" when the key is missing.
    return payload?.let {
        try {
            val root = JSONObject(it)
            val nativeData =
                (root.optJSONObject("nativebanner") ?: root.optJSONObject("nativeads"))
            val banner = nativeData?.getJSONArray("banners")?.optJSONObject(0)
            banner?.optString("priced_event_type")
        } catch (e: Exception) {
            null
        }
    }.orEmpty()
}

/**
 * When the banner has no filter, both folder strings stay null.
 */
internal fun toFolderBannerEntity(banner: FolderBanner): FolderBannerEntity {
    return FolderBannerEntity(
        position = banner.position,
        settings = banner.settings,
        filterFolders = banner.filter?.getFilterString(),
        excludeFolders = banner.filter?.getExcludeString(),
        closedTime = banner.closedTime
    )
}

/**
 * disableForegroundReload is a string, and toBooleanStrict accepts only "true" or "false",
 * throwing otherwise. The flag is inverted, so "true" gives isForegroundReloadEnabled = false.
 */
internal fun toFolderBannerSettingsEntity(settings: BannerContentSettingsDto): FolderBannerSettingsEntity {
    return FolderBannerSettingsEntity(
        minLettersForAd = settings.minLetters.toInt(),
        closeTimeout = settings.closeDuration?.toLong(),
        prefetchDistance = settings.prefetchBefore.toInt(),
        isForegroundReloadEnabled = !settings.disableForegroundReload.toBooleanStrict()
    )
}

/**
 * Providers built here are always autonomous, with preload and heavy off. A given type
 * overrides parsing the name.
 */
internal fun toAdProviderEntity(
    providerDto: AdProviderDto,
    extras: AdExtras? = null,
    type: AdProviderType? = null,
    bannerId: Long? = null
): AdProviderEntity = AdProviderEntity(
    extras = extras,
    type = type ?: AdProviderType.parse(providerDto.name),
    placementId = providerDto.placementId,
    delayTimeout = providerDto.timeout.toLong(),
    preload = false,
    heavy = false,
    autonomous = true,
    mytargetPayload = providerDto.payload,
    mytargetData = providerDto.data,
    fbBid = providerDto.fbBid,
    prebidId = providerDto.prebid,
    bannerId = bannerId
)

internal fun toAdStatisticEntity(
    url: String,
    actionType: AdStatisticEntity.ActionType,
    bannerId: Long? = null,
    extrasProviderId: Long? = null
): AdStatisticEntity = AdStatisticEntity(url, actionType, bannerId, extrasProviderId)
