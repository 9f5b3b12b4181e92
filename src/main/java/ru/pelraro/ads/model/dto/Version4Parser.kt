/*
 * Converts a parsed ad configuration DTO into an AdConfig plus a set of AdError reports. Each
 * banner ad's location is looked up in the settings map, and folder locations expand their banners
 * into FolderBanner entries with list positions, provider entities and statistics. Problems that
 * drop a single provider or banner become reports. A missing location, an empty banner list or a
 * missing interval throws and aborts the whole conversion. toAdExtras is public and turns one
 * provider's extras into AdExtras.
 */
package ru.pelraro.ads.model.dto

import java.util.HashSet
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.error.AdError
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.WrongFormatException

internal fun AdConfigDto.toAdConfigWithReports(): ResultWithReports<AdConfig> {
    val locationMap = settings.locations
    val banners = toFolderBanners(locationMap)

    // dateCreated is the current time at conversion; preload must be exactly "true" or "false"
    // because toBooleanStrict throws on anything else, and null means false.
    return ResultWithReports(
        AdConfig(
            segment = this.segment,
            version = this.version,
            ttl = this.settings.bannersTtl,
            dateCreated = System.currentTimeMillis(),
            preloadEnabled = settings.preload?.toBooleanStrict() ?: false,
            banners = banners.result
        ),
        banners.reports
    )
}

private fun AdConfigDto.toFolderBanners(
    locations: Map<String, AdLocationDto>
): ResultWithReports<List<FolderBanner>> {
    // A set, so identical reports raised by several banners collapse; it fills while the lazy
    // sequence runs and is read only after toList has forced every step.
    val reports = HashSet<AdError>()
    return ads
        .asSequence()
        .filterIsInstance<AdContentDto.AdContentBanner>()
        .map {
            val location = locations[it.location]
            // valueOf throws IllegalArgumentException for a type string that is not a LocationType
            // constant name; a missing location or type reaches the WrongFormatException below
            // instead.
            val type = location?.type?.let { LocationType.valueOf(it) }
            Triple(location, type, it)
        }
        .map { (location, locationType, messageContent) ->
            if (location != null && locationType != null) {
                val content = messageContent.content
                val exclude = location.exclude
                val filter = location.filter
                val bannerContent = content.settings
                // The content's error statistics are built once per location and appended to the
                // statistics of every banner built from it.
                val batchStats = buildList {
                    content.errorStatistic?.let { errorStatsDto ->
                        errorStatsDto.externalProviderError?.let {
                            add(
                                toAdStatisticEntity(it,
                                    AdStatisticEntity.ActionType.EXTERNAL_PROVIDER_ERROR
                                )
                            )
                        }
                        errorStatsDto.injectFail?.let {
                            add(
                                toAdStatisticEntity(it,
                                    AdStatisticEntity.ActionType.INJECT_MIN_LETTER_ERROR
                                )
                            )
                        }
                        errorStatsDto.requestTimeoutFail?.let {
                            add(
                                toAdStatisticEntity(it,
                                    AdStatisticEntity.ActionType.REQUEST_TIMEOUT_ERROR
                                )
                            )
                        }
                    }
                }
                val banners = content.banners
                // An empty banner list in any location aborts the whole config, not just this
                // location.
                if (banners.isEmpty()) {
                    throw NoBannersException(segment)
                }
                // Only folder locations yield banners; a folder location without settings
                // contributes an empty list.
                when (locationType) {
                    LocationType.folder -> if (bannerContent != null) {

                        val data = buildFolderBanners(
                            banners = banners,
                            errorStats = batchStats,
                            settings = bannerContent,
                            filterFolders = filter,
                            excludeFolders = exclude,
                            segment = segment
                        )

                        reports.addAll(data.reports)

                        data.result
                    } else {
                        emptyList()
                    }
                }
            } else {
                // Thrown when the banner names a location absent from the map, or one without a
                // type.
                throw WrongFormatException("no location type ${messageContent.location}", segment)
            }
        }
        .flatten()
        .toList()
        .let { ResultWithReports(it, reports) }
}

fun toAdExtras(extrasDto: ExtrasDto, parallaxPlaces: Int = 2): AdExtras {
    // uppercase makes matching case-insensitive, and an unknown type string becomes
    // UNSUPPORTED_FORMAT instead of failing.
    val extrasType: ExtrasType = try {
        ExtrasType.valueOf(extrasDto.type.uppercase())
    } catch (e: IllegalArgumentException) {
        ExtrasType.UNSUPPORTED_FORMAT
    }

    // Only the first parallax image is used; size is read as width x height, so "300x250" gives
    // width 300 and height 250.
    val parallax = extrasDto.parallaxImage?.let {
        val size = it.first().size?.split("x")
        val imageUrl = it.first().url
        return@let AdParallaxExtras(
            imageUrl = imageUrl,
            imageWidth = size?.get(0)?.toInt(),
            imageHeight = size?.get(1)?.toInt(),
            places = parallaxPlaces,
            ageRestrictions = extrasDto.ageRestrictions
        )
    }
    // Native extras exist only for NATIVE and NATIVE_WEB; image and age restrictions fall back to
    // their alternative fields when the primary is null.
    val native = if(extrasType == ExtrasType.NATIVE || extrasType == ExtrasType.NATIVE_WEB) {
        AdRbExtras(
            mediation = extrasDto.mediation,
            title = extrasDto.title,
            description = extrasDto.description,
            iconUrl = extrasDto.icon,
            imageUrl = extrasDto.image ?: extrasDto.imageLink,
            imageExtraUrl = extrasDto.imageExtra,
            rating = extrasDto.rating,
            deepLink = extrasDto.deepLink,
            callToAction = extrasDto.callToAction?.title,
            externId = extrasDto.externId,
            disclaimer = extrasDto.disclaimer,
            ageRestrictions = extrasDto.ageRestrictions ?: extrasDto.ageRestrictionsAlt,
            pricedEventType = extrasDto.pricedEventType
        )
    } else null
    return AdExtras(
        bannerId = extrasDto.bannerId,
        trackingLink = extrasDto.trackingLink,
        type = extrasType,
        adChoices = extrasDto.adChoices,
        parallax = parallax,
        rbExtras = native
    )
}

/**
 * Turns one location's banners into FolderBanners, reporting UnsupportedProvider and NoProvider
 * for what it drops.
 */
private fun buildFolderBanners(
    banners: List<AdBannerDto>,
    errorStats: List<AdStatisticEntity>,
    settings: BannerContentSettingsDto,
    filterFolders: List<Long>?,
    excludeFolders: List<Long>?,
    segment: String
): ResultWithReports<List<FolderBanner>> {

    // The first banner sits at first, each later one at i * (interval + 1) + first, so first 3 and
    // interval 4 give 3, 8, 13; a missing interval only throws once a second banner exists.
    val position = settings.first.toInt()
    val space = settings.interval?.toInt()

    val reports = HashSet<AdError>()

    return banners
        .mapIndexed { i, banner ->
            val realPosition = if (i == 0) {
                position
            } else {
                space?.let {
                    i * (it + 1) + position
                } ?: throw WrongFormatException("not enough data for position", segment)
            }

            // Holds the current provider's extras type; resetting it after each provider stops a
            // PARALLAX type carrying over to a following provider without extras.
            var parallaxType: ExtrasType? = null

            val providers =
                banner.providers.map { provider ->
                    val extras = provider.extras?.let { toAdExtras(it) }

                    extras?.let { parallaxType = it.type }

                    // Parallax extras override the provider name.
                    val providerType: AdProviderType = if (parallaxType == ExtrasType.PARALLAX) {
                        AdProviderType.RB_SERVER_PARALLAX
                    } else {
                        AdProviderType.parse(provider.name)
                    }

                    // Enum comparison follows declaration order: types up to RB_SERVER_MULTIFORMAT
                    // are dropped without extras, UNKNOWN is always dropped, and only UNKNOWN is
                    // reported.
                    val providerEntity = if(
                        (providerType <= AdProviderType.RB_SERVER_MULTIFORMAT && extras == null) ||
                            providerType == AdProviderType.UNKNOWN){
                        if(providerType == AdProviderType.UNKNOWN)
                            reports.add(AdError.UnsupportedProvider(realPosition, provider.name))
                        null
                    } else {
                        toAdProviderEntity(provider, extras, providerType).apply {
                            items = provider.extras?.statistics?.map {
                                toAdStatisticEntity(it.url,
                                    AdStatisticEntity.ActionType.fromString(it.type)
                                )
                            }.orEmpty()
                        }
                    }

                    parallaxType = null

                    providerEntity

                }.filterNotNull()

            // Banner-level statistics come first, followed by the location's error statistics.
            val stats = banner.statistics
                ?.map { toAdStatisticEntity(it.url, AdStatisticEntity.ActionType.fromString(it.type)) }
                .orEmpty()
                .toMutableList()
                .apply {
                    addAll(errorStats)
                }

            // A banner left without providers is reported and dropped; positions come from the
            // index, so the remaining banners keep theirs.
            if (providers.isEmpty()) {
                reports.add(AdError.NoProvider(realPosition))
                return@mapIndexed null
            }

            FolderBanner(
                segment = segment,
                providers = providers,
                statistic = stats,
                settings = toFolderBannerSettingsEntity(settings),
                filter = FolderBannerFilter.fromLists(
                    filter = filterFolders,
                    exclude = excludeFolders
                ),
                closedTime = 0,
                position = realPosition
            )
        }
        .filterNotNull()
        .let { ResultWithReports(it.toList(), reports) }
}
