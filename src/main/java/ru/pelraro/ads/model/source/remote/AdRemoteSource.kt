/*
 * Loads an ad configuration through AdConfigProvider and suspends the caller until a provider
 * callback resumes it. An empty placement name goes to the default path; otherwise the placement
 * name is read as an omicron scheme. The scheme decides which banner types and how many stub slots
 * are requested. Parse and load problems collect in a shared error set. After each load, that set
 * is sent to the analytics sender and the error logger, then cleared. The parsed scheme and the
 * stub provider are cached on the instance across calls.
 */
package ru.pelraro.ads.model.source.remote

import com.squareup.moshi.Moshi
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.AdFunnelAnalytics
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.addStubProvider
import ru.pelraro.ads.model.data.findStubProvider
import ru.pelraro.ads.model.dto.AdConfigDto
import ru.pelraro.ads.model.dto.toAdConfigWithReports
import ru.pelraro.ads.model.dto.omicron.AdOmicronSchemeDto
import ru.pelraro.ads.model.dto.omicron.AdRbSchemeDto
import ru.pelraro.ads.model.dto.omicron.OmicronBannerDto
import ru.pelraro.ads.model.dto.omicron.OmicronParser
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.error.AdError
import ru.pelraro.ads.model.error.ErrorLogger
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.Reportable
import ru.pelraro.ads.model.error.WrongFormatException
import ru.pelraro.ads.utils.logChunked
import ru.pelraro.util.log.Logger

class AdRemoteSource constructor(
        private val adProvider: AdConfigProvider,
        private val moshi: Moshi,
        private val adAnalyticSender: AdFunnelAnalytics,
        private val configuration: AdConfiguration,
        private val logger: Logger
) {
    /**
     * Cached after the first successful parse. A failed or null parse leaves it null, so the next
     * call parses again.
     */
    private var omicronScheme: AdOmicronSchemeDto? = null

    /**
     * Filled in by the first MT-enabled omicron load. Each later config has it added, and while it
     * is set no stub slots are requested.
     */
    private var stubProvider: AdProviderEntity? = null

    /**
     * Backed by ConcurrentHashMap, so adds and iteration may overlap. Errors that are equal to
     * each other are kept only once.
     */
    val errors: MutableSet<Reportable> = Collections.newSetFromMap(ConcurrentHashMap<Reportable, Boolean>())
    private val errorLogger = ErrorLogger(logger)

    private fun placementName() = configuration.adsPlacementName

    /**
     * Falls back to loadDefault when the scheme cannot be parsed or has no banners. In that case
     * no omicron request is made, and loadDefault owns the continuation.
     */
    private fun loadOmicron(continuation: Continuation<AdConfig?>, excludeBanners: List<Long>) {
        if (omicronScheme == null) {
            try {
                // The placement name itself holds the scheme JSON.
                omicronScheme = moshi.adapter(AdOmicronSchemeDto::class.java).fromJson(placementName())
            } catch (e: Exception) {
                logger.d("omicron scheme parse failed, proceed with default loading")
                loadDefault(continuation, excludeBanners)
                return
            }
        }
        val scheme: AdOmicronSchemeDto? = omicronScheme
        val banners = scheme?.banners
        if (scheme == null || banners == null) {
            loadDefault(continuation, excludeBanners)
            return
        }
        val bannerProviders: HashSet<AdProviderType> = HashSet()
        if (scheme.parallax != null) {
            bannerProviders.add(AdProviderType.RB_SERVER_PARALLAX)
        }
        // Counts stub providers across all banners, capped at three: four STUB entries give 3.
        // Once stubProvider is known the count stays 0.
        var stubCount = 0
        for (banner: OmicronBannerDto in banners.list) {
            banner.providers.forEach { provider ->
                bannerProviders.add(AdProviderType.parse(provider.type))
                if (stubProvider == null && AdProviderType.parse(provider.type) == AdProviderType.STUB) {
                    // at most three stub slots are requested
                    if (stubCount < 3) stubCount++
                }
            }
        }
        // bannersStatsCount is the number of banners, not providers: two banners with three
        // providers each give 2.
        val params = AdConfigProvider.BannersParams(
                useHandleData = scheme.useHandleData == true,
                bannerTypes = bannerProviders,
                stubsCount = stubCount,
                bannersStatsCount = banners.list.size
        )
        val callback = object : AdConfigProvider.OnAdLoadedCallback {
            // The finally block resumes exactly once, even after a failed parse. In that case
            // config is still null, so the caller gets null and no onConfigReceived is sent.
            override fun onAdLoaded(json: String?) {
                var config: AdConfig? = null
                try {
                    if (json.isNullOrEmpty()) {
                        errors.add(AdError.EmptyJson)
                    } else {
                        logger.logChunked(json, true)
                        val rbScheme = moshi.adapter(AdRbSchemeDto::class.java).fromJson(json)
                        val parsed = OmicronParser.parse(moshi, scheme, rbScheme)
                        config = parsed.result
                        // The first MT-enabled load only records the stub provider found in its
                        // result. Later loads attach that cached provider instead.
                        if (configuration.isMtEnabled) {
                            val provider = stubProvider
                            if (provider == null) {
                                stubProvider = parsed.result.findStubProvider()
                            } else {
                                config = parsed.result.addStubProvider(provider)
                            }
                        }
                        errors.addAll(parsed.reports)
                    }
                } catch (e: NoBannersException) {
                    errors.add(AdError.NoBanners(e))
                } catch (e: WrongFormatException) {
                    errors.add(AdError.WrongFormat(e))
                } catch (e: Exception) {
                    errors.add(AdError.InvalidJson(e))
                } finally {
                    logger.d("config loaded $config")
                    config?.let { adAnalyticSender.onConfigReceived(it) }
                    continuation.resume(config)
                }
            }

            // Rebuilds the config from the scheme alone, without server data. When native ads are
            // enabled it throws on purpose, and the catch resumes with null. That exception is
            // only logged, not added to errors.
            override fun onError() {
                logger.d("omicron scheme rb loading failed")
                try {
                    val config: AdConfig?
                    val parsed = OmicronParser.parse(moshi, scheme, null)
                    if (configuration.isNativeAdsEnabled) {
                        logger.w("No autonomous banners - force fail")
                        throw NoBannersException(scheme.segment)
                    } else {
                        config = parsed.result
                        errors.addAll(parsed.reports)
                    }
                    continuation.resume(config)
                } catch (e: Exception) {
                    logger.e("config parse error ", e)
                    continuation.resume(null)
                }
            }
        }

        logger.d("config loading started ${"omicron scheme"} $params")
        adAnalyticSender.reportAdRequest()
        adProvider.loadBanners(callback, params, excludeBanners)
    }

    /**
     * Same result handling as the omicron callback, but the response is parsed as AdConfigDto. If
     * fromJson returns null, config stays null and no error is recorded.
     */
    private fun loadDefault(continuation: Continuation<AdConfig?>, excludeBanners: List<Long>) {
        val callback = object : AdConfigProvider.OnAdLoadedCallback {
            override fun onAdLoaded(json: String?) {
                var config: AdConfig? = null
                try {
                    if (json.isNullOrEmpty()) {
                        errors.add(AdError.EmptyJson)
                    } else {
                        logger.logChunked(json, true)
                        val dto = moshi.adapter(AdConfigDto::class.java).fromJson(json)
                        dto?.toAdConfigWithReports()?.let {
                            config = it.result
                            errors.addAll(it.reports)
                        }
                    }
                } catch (e: NoBannersException) {
                    errors.add(AdError.NoBanners(e))
                } catch (e: WrongFormatException) {
                    errors.add(AdError.WrongFormat(e))
                } catch (e: Exception) {
                    errors.add(AdError.InvalidJson(e))
                } finally {
                    logger.d("config loaded $config")
                    config?.let { adAnalyticSender.onConfigReceived(it) }
                    continuation.resume(config)
                }
            }

            // Provider failure is recorded as EmptyJson, so it is reported like an empty response.
            override fun onError() {
                logger.d("provider loading error")
                errors.add(AdError.EmptyJson)
                continuation.resume(null)
            }
        }

        logger.d("config loading started ${"default rb scheme"}")
        adAnalyticSender.reportAdRequest()
        adProvider.loadBannersDefault(callback, excludeBanners)
    }

    private fun reportErrors() {
        // Every error goes first to the analytics sender, then every error goes to the logger.
        // Clearing afterwards keeps one load's errors out of the next report.
        val visitors = arrayOf<Reportable.Visitor>(adAnalyticSender, errorLogger)
        visitors.forEach { visitor ->
            errors.forEach { err ->
                err.accept(visitor)
            }
        }
        errors.clear()
    }

    /**
     * suspendCoroutine waits until a callback resumes the continuation. A callback that never
     * resumes leaves this call suspended, and a second resume throws IllegalStateException.
     */
    suspend fun loadConfig(excludeBanners: List<Long>): AdConfig? {
        return withContext(Dispatchers.IO) {
            val result = suspendCoroutine<AdConfig?> { continuation ->
                if(placementName().isEmpty()) loadDefault(continuation, excludeBanners) else loadOmicron(continuation, excludeBanners)
            }
            // Runs only after the result is in, so errors added by the callbacks are included.
            reportErrors()
            result
        }
    }

    companion object
}
