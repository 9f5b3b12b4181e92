/*
 * Keeps an ad config cached in memory, backed by a database, and tracks both a current config and
 * a pending preload config. At construction a job loads the stored config into the current slot.
 * saveConfig writes to the database and then puts the result in either the current or the preload
 * slot. loadConfig waits for the initial load and promotes the preload once the current config has
 * expired. Every assignment to the current config notifies the registered listeners.
 */
package ru.pelraro.ads.model.source.local

import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdDatabase
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.relations.toAdConfig
import ru.pelraro.ads.model.source.NewConfigListener
import ru.pelraro.util.log.Logger

class AdLocalSource(
  private val db: AdDatabase,
  private val configuration: AdConfiguration,
  private val logger: Logger,
  adLoadScope: CoroutineScope,
  private val analytics: AdAnalytics,
) {
  /**
   * Every assignment, including a null result from the database, goes through notifyNewConfig.
   */
  private var currentConfig: AdConfig? = null
    set(value) {
      field = value
      notifyNewConfig()
    }
  private var preloadConfig: AdConfig? = null
  val listeners = mutableListOf<NewConfigListener>()
  /**
   * loadConfig joins this job, so the stored config is in place before any swap decision.
   */
  private val loadJob = adLoadScope.launch {
    logger.debug("preload ad config cache from db")
    currentConfig = loadFromDb()
  }

  /**
   * Restamping dateCreated to now restarts the expiry clock from this moment.
   */
  private fun AdConfig.copyWithTtl(ttl: Int): AdConfig {
    return copy(
      dateCreated = System.currentTimeMillis(),
      ttl = ttl
    )
  }

  /**
   * A preloadLimit of -1 keeps the config's own ttl; any other value replaces it, e.g. a
   * preloadLimit of 30 gives 30 seconds.
   */
  private fun AdConfig.getEffectiveTtl(): Int {
    val preloadLimit = configuration.preloadLimit
    return if (preloadLimit == -1) ttl else preloadLimit
  }

  private suspend fun loadFromDb(): AdConfig? {
    return withContext(Dispatchers.IO) {
      db.getConfigDao().getConfig()?.toAdConfig()
    }
  }

  private fun notifyNewConfig() {
    // Each notification opens a new MainScope, so listeners are called on the main thread.
    MainScope().launch {
      logger.d("Notify new config applied")
      listeners.forEach {
        it.onConfigUpdated()
      }
    }
  }

  /**
   * A loaded config expires ttl after creation. An unloaded one expires ttl before maxAdsCount
   * minutes have passed, e.g. ttl 60 and maxAdsCount 5 give 300000 - 60000 = 240000 ms.
   */
  fun isConfigExpired(adConfig: AdConfig): Boolean {
    val ttl = adConfig.getEffectiveTtl()
    val maxAdsShowDuration = TimeUnit.MINUTES.toMillis(configuration.maxAdsCount.toLong())
    val ttlDuration = TimeUnit.SECONDS.toMillis(ttl.toLong())
    val relevantExpirationDate = adConfig.dateCreated + ttlDuration
    val configContentExpired = adConfig.loaded && relevantExpirationDate < System.currentTimeMillis()
    val prefetchContentExpired =
      (!adConfig.loaded && adConfig.dateCreated + maxAdsShowDuration - ttlDuration < System.currentTimeMillis())

    return configContentExpired || prefetchContentExpired
  }

  fun hasPreloadConfig() = preloadConfig != null

  /**
   * This returns false when both the preload and the current config are null.
   */
  fun isPreloadExpired(): Boolean {
    // if preloadConfig is null, use currentConfig
    val preloadExpired = (preloadConfig ?: currentConfig)?.let {
      val preloadDelay = TimeUnit.SECONDS.toMillis(it.getEffectiveTtl().toLong())
      val maxAdsShowDuration = TimeUnit.MINUTES.toMillis(configuration.maxAdsCount.toLong())
      val preloadEnabled = it.preloadEnabled
      // A disabled preload counts as expired at once.
      !preloadEnabled || System.currentTimeMillis() - it.dateCreated > max(preloadDelay, maxAdsShowDuration)
    } ?: false

    return preloadExpired
  }

  /** @return undelayed config */
  suspend fun loadConfig(): AdConfig? {
    loadJob.join()
    logger.debug("load local fromCache:${preloadConfig != null} preloadExpired=${isPreloadExpired()}")
    val current = currentConfig
    val preload = preloadConfig
    // The preload is promoted only while it is still fresh and the current config has expired. The
    // copy gets a new dateCreated with the same ttl.
    if (current != null && preload != null && isConfigExpired(current) && !isPreloadExpired()) {
      currentConfig = preload.copyWithTtl(preload.ttl)
      preloadConfig = null
      logger.debug("current expired preload = null")
    }
    return currentConfig
  }

  fun markBannerClosed(banner: FolderBanner) = with(banner) {
    logger.d("Set banner closed $this")
    // This takes the same lock as saveConfig's slot choice.
    synchronized(this@AdLocalSource) {
      val copies = currentConfig?.banners?.map {
        if (it.uuid == uuid) (it as FolderBanner).copy(isClosed = true, closedTime = System.currentTimeMillis()) else it
      } ?: return@with

      val copy = currentConfig?.copy(banners = copies)
      // The loaded flag is set explicitly, so the replacement keeps the current config's loaded
      // state.
      copy?.loaded = currentConfig?.loaded == true
      currentConfig = copy
    }
  }

  suspend fun saveConfig(
    config: AdConfig,
    replaceCurrent: Boolean
  ): AdConfig {
    return withContext(Dispatchers.IO) {
      val saved = db.getConfigDao()
        .insertConfig(
          config,
          db.getBannerDao(),
          db.getProviderDao(),
          db.getStatisticDao()
        ).toAdConfig()

      synchronized(this@AdLocalSource) {
        val current = currentConfig
        // When there is no current config, the saved one goes straight to currentConfig.
        if (current == null || replaceCurrent || (isConfigExpired(current) && isPreloadExpired())) {
          currentConfig = saved
        } else {
          preloadConfig = saved
        }
      }
      logger.debug("config locally saved")

      saved
    }
  }

  fun resetTtl(forcedTtl: Int?, usedBanner: AdProviderEntity?) {
    // This only applies to a config that is not yet loaded, and it then sets loaded, so it runs
    // once per config.
    if (currentConfig?.loaded == false) {
      currentConfig = currentConfig?.let {
        // A forced ttl wins only when it is below the config ttl and a banner is given. For
        // example, forcedTtl 20 against ttl 60 yields 20 and an analytics event, while 90 keeps
        // 60.
        val ttl = forcedTtl
          ?.takeIf { it < currentConfig!!.ttl }
          ?.takeIf { usedBanner != null }
          ?.also {
            logger.d("Reset ttl by forced value $it")
            analytics.adPricedEventTypeTtlApplied(
              usedBanner!!.type.toString(),
              usedBanner.resolvedTitle,
              it
            )
          } ?: currentConfig!!.ttl

        it.copyWithTtl(ttl).also {
          val oldTtl = Date(currentConfig!!.dateCreated)
          val newTtl = Date(it.dateCreated)
          logger.d("Reset config ttl; was $oldTtl, new $newTtl")
        }
      }
      currentConfig?.loaded = true
    }
  }
}
