/*
 * Merges an omicron scheme, which gives the parallax and banner slots with their settings, with an
 * optional rb scheme, which gives extras, statistics and banners per provider type, into
 * FolderBanners. parse calls buildResult and wraps the banner list in an AdConfig along with
 * segment, version, ttl and preload flag from the omicron scheme. buildResult makes at most one
 * parallax banner, and only when both schemes carry parallax. It then makes one banner per omicron
 * list entry by matching each provider slot to an rb banner taken from per-type queues in order.
 * Entries left without providers are dropped, and if nothing remains a NoBannersException for the
 * segment is thrown.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import java.io.IOException
import java.util.LinkedList
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.dto.ExtrasDto
import ru.pelraro.ads.model.dto.ResultWithReports
import ru.pelraro.ads.model.dto.toAdExtras
import ru.pelraro.ads.model.dto.toAdStatisticEntity
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.model.error.AdError
import ru.pelraro.ads.model.error.NoBannersException

internal object OmicronParser {
    private fun buildResult(
        moshi: Moshi,
        omicronScheme: AdOmicronSchemeDto,
        rbScheme: AdRbSchemeDto?
    ): ResultWithReports<List<FolderBanner>> {
        val reports = hashSetOf<AdError>()
        val parallaxOmicron = omicronScheme.parallax
        val bannersOmicron = omicronScheme.banners

        val result = arrayListOf<FolderBanner>()

        val parallaxRb = rbScheme?.parallax
        // A missing rb scheme or missing rb parallax means no parallax banner at all, even when
        // omicron describes one.
        if (parallaxOmicron != null && parallaxRb != null) {
            val adExtrasDto = parallaxRb.extras
            // These statistics from the parallax block itself become the banner-level statistic
            // list; null gives an empty mutable list.
            val parallaxRbStatistics = parallaxRb.statistics
                ?.map { statisticDto ->
                    toAdStatisticEntity(url = statisticDto.url,
                        actionType = AdStatisticEntity.ActionType.fromString(statisticDto.type))
                }?.toMutableList() ?: arrayListOf()
            val adExtras = toAdExtras(adExtrasDto, parallaxOmicron.places)
            // The parallax provider has fixed values: placementId "-", no delay, no preload and
            // autonomous.
            val ratAdProviderEntity = AdProviderEntity(extras = adExtras,
                type = AdProviderType.RB_SERVER_PARALLAX,
                placementId = "-",
                delayTimeout = 0L,
                preload = false,
                heavy = false,
                autonomous = true,
                mytargetPayload = null,
                mytargetData = null,
                fbBid = null,
                prebidId = null,
                bannerId = null)

            // Provider-level items come from the extras' own statistics and are kept apart from
            // the banner-level list built above.
            ratAdProviderEntity.items = adExtrasDto.statistics?.map { statisticDto ->
                toAdStatisticEntity(url = statisticDto.url,
                    actionType = AdStatisticEntity.ActionType.fromString(statisticDto.type))
            } ?: emptyList()

            val settings = FolderBannerSettingsEntity(
                minLettersForAd = parallaxOmicron.minLettersForInjection,
                closeTimeout = parallaxOmicron.closeDuration,
                prefetchDistance = parallaxOmicron.prefetchBefore,
                isForegroundReloadEnabled = true
            )

            val folderBanner = FolderBanner(
                segment = omicronScheme.segment,
                providers = listOf(ratAdProviderEntity),
                statistic = parallaxRbStatistics,
                settings = settings,
                filter = null,
                closedTime = null,
                position = parallaxOmicron.position
            )

            result.add(folderBanner)
        }
        // The settings object is built once and shared by every banner made from this list.
        bannersOmicron?.let { omicron ->
            val settings = FolderBannerSettingsEntity(
                minLettersForAd = omicron.minLettersForInjection,
                closeTimeout = omicron.closeDuration,
                prefetchDistance = omicron.prefetchBefore,
                isForegroundReloadEnabled = true
            )

            // rb banner statistics are matched by position: the i-th statistic goes to the i-th
            // omicron entry. With 2 statistics and 3 entries, the third entry gets an empty list.
            val rbStatistics = rbScheme?.statistics
                ?.banners
                ?.map { statisticDto ->
                    toAdStatisticEntity(url = statisticDto.url,
                        actionType = AdStatisticEntity.ActionType.fromString(statisticDto.type))
                } ?: emptyList()

            // rb banners are grouped by parsed type into LinkedList queues, so each poll consumes
            // one. Two slots of the same type take the first and second rb banner of that type, in
            // rb order.
            val rbBannersByType =
                rbScheme?.banners?.groupBy { adProviderDto -> AdProviderType.parse(adProviderDto.type) }
                    ?.mapValues { entry ->
                        LinkedList(entry.value)
                    }
                    ?: emptyMap()

            // The index counts every omicron entry, including entries dropped later for having no
            // providers, so a dropped entry does not shift statistics to its neighbours.
            result.addAll(omicron.list.mapIndexed { index, bannerDto ->

                val items = arrayListOf<AdStatisticEntity>()
                if (rbStatistics.size > index) {
                    items.add(rbStatistics[index])
                }

                val providers = bannerDto.providers.mapNotNull { provider ->
                    var extras: ExtrasDto? = null
                    var prebidExtras: String? = null

                    var itemsEntity = emptyList<AdStatisticEntity>()
                    var placementId: String? = provider.placementId

                    val type = AdProviderType.parse(provider.type)

                    // The first try is the next unused rb banner of exactly the slot's type.
                    var providerRb: BannersRbDto? = rbBannersByType[type]?.poll()

                    var finalType = type
                    // Fallbacks: an RB_SERVER slot may consume a MY_TARGET rb banner. An
                    // RB_SERVER_MULTIFORMAT slot tries MY_TARGET_MULTIFORMAT, then RB_SERVER, and
                    // in that last case switches its own type to RB_SERVER. Other types get no
                    // fallback.
                    if (providerRb == null) {
                        when (type) {
                            AdProviderType.RB_SERVER -> {

                                providerRb = rbBannersByType[AdProviderType.MY_TARGET]?.poll()
                            }
                            AdProviderType.RB_SERVER_MULTIFORMAT -> {
                                providerRb = rbBannersByType[AdProviderType.MY_TARGET_MULTIFORMAT]?.poll()
                                if (providerRb == null) {
                                    finalType = AdProviderType.RB_SERVER
                                    providerRb = rbBannersByType[AdProviderType.RB_SERVER]?.poll()
                                }
                            }
                            else -> {}
                        }
                    }

                    // The matched rb banner's own type decides the handling. The myTarget types
                    // override finalType, keep the raw extras string as mytargetData, and replace
                    // placementId when the rb banner has one. Any other type parses extras as
                    // JSON.
                    if (providerRb != null) {
                        val rbType = AdProviderType.parse(providerRb.type)
                        when (rbType) {
                            AdProviderType.MY_TARGET, AdProviderType.MY_TARGET_MULTIFORMAT -> {
                                finalType = rbType
                                prebidExtras = providerRb.extras
                                providerRb.placementId?.also {
                                    placementId = it
                                }
                            }
                            else -> {
                                // Malformed JSON or missing required fields give null, so only
                                // this provider loses its extras instead of the whole parse
                                // failing.
                                val rtbExtras = try {
                                    moshi.adapter(ExtrasDto::class.java).fromJson(providerRb.extras)
                                } catch (e: IOException) {
                                    null
                                } catch (e: JsonDataException) {
                                    null
                                }
                                if (rtbExtras != null) {
                                    extras = rtbExtras
                                    itemsEntity = rtbExtras.statistics?.map { statisticDto ->
                                        toAdStatisticEntity(url = statisticDto.url,
                                            actionType = AdStatisticEntity.ActionType.fromString(statisticDto.type))
                                    } ?: emptyList()
                                }
                            }
                        }
                    }
                    // && binds tighter than ||. A provider is kept if it got extras or myTarget
                    // extras, or if it has a placementId and either an rb scheme exists or
                    // autonomous is not explicitly false. With no rb scheme, placementId "x" and
                    // autonomous null, it is kept. With autonomous false, it is dropped.
                    if ((extras != null || prebidExtras != null || placementId != null && (rbScheme != null || provider.autonomous != false))) {
                        // Defaults for missing omicron values: timeout 300, preload false, heavy
                        // false, autonomous true, placementId "-".
                        AdProviderEntity(
                            extras = extras?.let { toAdExtras(it) },
                            type = finalType,
                            placementId = placementId ?: "-",
                            delayTimeout = provider.timeout ?: 300L,
                            preload = provider.preload ?: false,
                            heavy = provider.heavy ?: false,
                            autonomous = provider.autonomous ?: true,
                            mytargetPayload = provider.myTargetPayload,
                            mytargetData = prebidExtras,
                            fbBid = null,
                            prebidId = null,
                            bannerId = null
                        ).apply { this.items = itemsEntity }
                    } else {
                        null
                    }
                }.toMutableList()

                // A null here is removed by filterNotNull below, so the entry simply disappears.
                if (providers.isEmpty()) {
                    null
                } else {
                    FolderBanner(
                        segment = omicronScheme.segment,
                        providers = providers,
                        statistic = items,
                        settings = settings,
                        filter = null,
                        closedTime = null,
                        position = bannerDto.position
                    )
                }
            }.filterNotNull())
        }

        // The result is empty only when neither the parallax banner nor any list entry survived.
        if (result.isEmpty()) {
            throw NoBannersException(omicronScheme.segment)
        }

        return ResultWithReports(result, reports)
    }

    /**
     * dateCreated is the wall-clock time in milliseconds at the moment of parsing, not a value
     * from the scheme.
     */
    fun parse(
        moshi: Moshi,
        omicron: AdOmicronSchemeDto,
        rbBanners: AdRbSchemeDto?
    ) = buildResult(moshi, omicron, rbBanners).let { result ->
        ResultWithReports(
            AdConfig(
                segment = omicron.segment,
                version = omicron.version,
                ttl = omicron.ttl,
                dateCreated = System.currentTimeMillis(),
                preloadEnabled = omicron.preload,
                banners = result.result
            ), result.reports
        )
    }

}
