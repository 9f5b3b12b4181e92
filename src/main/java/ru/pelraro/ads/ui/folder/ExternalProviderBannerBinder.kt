/*
 * Adds a load lifecycle for externally provided ads. startLoad marks loading, schedules a
 * main-thread timeout, calls the subclass's bindAd and then switches to a duplicate banner. A
 * loading flag lets only the first completeLoad or failLoad finish a load, and either one notifies
 * completeListener. A timeout marks timedOut and fails the load. Start and end timestamps give
 * loadTimeString for analytics.
 */
package ru.pelraro.ads.ui.folder

import android.os.Handler
import android.os.Looper
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.OnAdLoadCompleteListener
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolderWrapper
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import ru.pelraro.android_utils.ApplicationContext
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

abstract class ExternalProviderBannerBinder<T : BannerHolder> protected constructor(
    protected val applicationContext: ApplicationContext,
    banner: FolderBanner,
    adAnalytics: AdAnalytics,
    logger: Logger,
    private var completeListener: OnAdLoadCompleteListener?,
    bannerVisibleListener: OnBannerVisibleListener
) : AbstractBannerBinder<T>(banner, adAnalytics, logger, bannerVisibleListener) {
    /**
     * Extra startLoad calls are ignored while this is true, and completeLoad and failLoad do
     * nothing while it is false.
     */
    private var loading = false
    private var timedOut = false

    /**
     * Время старта загрузки рекламы. Входит в аналитику
     */
    private var loadStartTime: Long = -1

    /**
     * Время конца загрузки рекламы.
     */
    private var loadEndTime: Long = -1
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The same Runnable instance is kept so that removeCallbacks can find and cancel the posted
     * timeout.
     */
    private val timeoutRunnable = Runnable { onLoadTimeout() }

    val isTimedOut: Boolean
        get() = timedOut

    /**
     * If the load started at 1000 ms and was cancelled at 1350 ms, 350 is passed to the formatter;
     * if nothing ever ran, both are -1 and the value is 0.
     */
    val loadTimeString: String
        get() = LoadAdsTimeFormatter.toAnalyticsString(loadEndTime - loadStartTime)

    private fun onLoadTimeout() {
        // The timeout has effect only while a holder is bound; otherwise nothing changes and
        // loading stays true.
        if (bannerHolder != null) {
            timedOut = true
            onBindCancelled()
            failLoad("timeout")
        }
    }

    /**
     * Стартует процесс загрузки. Последующие вызовы ничего не дают, пока не вызовется [completeLoad]
     * или [failLoad]
     */
    protected fun startLoad() {
        log.d("load ad requested")
        if (loading) {
            return
        }

        loading = true
        log.d("load ad applied")
        scheduleTimeout()
        // bindAd runs before the duplication below, so the subclass binds to the banner held
        // before the copy.
        bindAd()
        // Дальше работаем с копией баннера
        banner = banner.duplicate()
    }

    /**
     * Вызывается при отмене привязки по таймауту
     */
    protected open fun onBindCancelled() {
        logger.w("Binding cancelled")
    }

    protected fun completeLoad() {
        if (!loading) {
            return
        }
        loading = false
        cancelTimeout()
        completeListener?.onAdLoaded(banner)
    }

    /**
     * Если загрузка провалилась, отключаем баннер.
     *
     * @param errorDescription описание ошибки
     */
    protected fun failLoad(errorDescription: String) {
        if (!loading) {
            return
        }
        loading = false
        // The overridden unbindHolder also cancels the timeout and records the end time.
        unbindHolder()
        val providerEntity = banner.primaryProvider
        val type = providerEntity.displayType
        val info = AdAnalytics.AdAnalyticInfo(
            providerEntity.placementId,
            type,
            providerEntity.sourceType,
            banner.position.toString(),
            banner.uuid,
            segment = banner.segment,
            pricedEventType = providerEntity.resolvedTitle
        )
        // The error is reported with the provider's placement, type and source, the banner's
        // position as a string, its uuid and segment.
        adAnalytics.badAdBindError(info, errorDescription)
        completeListener?.onAdLoadFailed(banner)
    }

    protected fun scheduleTimeout() {
        // Cancelling first leaves at most one pending timeout and resets the start time.
        cancelTimeout()
        loadStartTime = System.currentTimeMillis()
        // A delayTimeout of zero or less posts no timeout, so only completeLoad or failLoad can
        // end the load.
        if (adProviderEntity.delayTimeout > 0) {
            handler.postDelayed(timeoutRunnable, adProviderEntity.delayTimeout)
        }
    }

    /**
     * Вызывается
     * [.completeLoad]
     * [.failLoad]
     */
    protected fun cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable)
        loadEndTime = System.currentTimeMillis()
    }

    override fun onHolderAttached(holder: FolderBannerHolderWrapper<T>) {
        // Показываем холдер, если баннер готов к привязке
        if (canBind()) {
            showHolder()
        }
    }

    override fun unbindHolder() {
        // The timeout is removed before the wrapper is released, so it cannot fire against a
        // binder that has no holder.
        cancelTimeout()
        super.unbindHolder()
    }

    protected abstract fun canBind(): Boolean

    protected abstract fun bindAd()
    companion object {
        private val log = Log.getLog("ExternalProviderBannerBinder")
    }
}
