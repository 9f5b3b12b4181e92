package ru.pelraro.setup

import android.app.Activity

import ru.pelraro.MailApplication
import ru.pelraro.ads.utils.AnalyticTimeMeasureUtil
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler

class SetUpAdCache : SetUp {
    override fun setUp(app: MailApplication) {
        // The start mark is taken at set-up; the matching app start event is recorded later, on
        // foreground.
        AnalyticTimeMeasureUtil.markStart()

        val adsManager = CommonDataManager.from(app).adsManager
        // When lifecycleHandler is null the listener is never registered, and the ad cache is not
        // initialized from here.
        app.lifecycleHandler?.addListener(AdInitAppStartListener(adsManager))
    }

    class AdInitAppStartListener(
        private val adsManager: AdsManager
    ) : StackedActivityLifecycleHandler.AppVisibilityListener {
        override fun onBackground(activity: Activity) {}

        /**
         * Runs on every transition to foreground, not only the first; the repository launches its
         * initial config load only on the first call.
         */
        override fun onForeground(activity: Activity) {
            AnalyticTimeMeasureUtil.recordEvent(AnalyticTimeMeasureUtil.AdLoadEvent.app_start_event)
            adsManager.adRepository.init()
        }
    }
}
