/*
 * Registers a set of activity lifecycle callbacks on the Application when perform runs, so
 * activities created afterwards pass through each of them. The callbacks are built here from the
 * injected configuration repository, request arbiter, string replacer and lifecycle tracker. The
 * dynamic-strings callback joins the set only on API 29 and above.
 */
package ru.pelraro.setup.action

import android.app.Application
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cache.StringResourcesReplacer
import ru.pelraro.portal.kit.PortalAppLifecycleTracker
import ru.pelraro.ui.BundleAnalyzer
import ru.pelraro.ui.BundleAnalyzerActivityCallback
import ru.pelraro.ui.DarkThemeActivityCallback
import ru.pelraro.ui.DefaultActivityLifecycleCallback
import ru.pelraro.ui.DynamicStringsInstallerActivityCallback
import ru.pelraro.ui.ExtrasSuidCheckerActivityCallback
import ru.pelraro.ui.OrientationActivityCallback
import ru.pelraro.ui.PortalAppLifecycleTrackerActivityCallback
import ru.pelraro.ui.SecurityFlagActivityCallback
import javax.inject.Inject

class ActivityLifecycleCallbacksAppStartup @Inject constructor(
        private val app: Application,
        private val configRepo: ConfigurationRepository,
        private val requestArbiter: RequestArbiter,
        private val stringResourcesReplacer: StringResourcesReplacer,
        private val appLifecycleTracker: PortalAppLifecycleTracker
) : AppStartup {
    override fun perform() {
        // Callbacks are registered in list order; when the dynamic-strings callback is added it
        // comes last.
        val callbacks: MutableList<DefaultActivityLifecycleCallback> = mutableListOf(
                ExtrasSuidCheckerActivityCallback(),
                OrientationActivityCallback(),
                BundleAnalyzerActivityCallback(BundleAnalyzer(requestArbiter, configRepo)),
                DarkThemeActivityCallback(configRepo.configuration.isDarkThemeActivityRecreateFixEnabled),
                SecurityFlagActivityCallback(),
                PortalAppLifecycleTrackerActivityCallback(app, appLifecycleTracker)
        )
        if (SdkUtils.isAtLeastApi29()) {
            callbacks += DynamicStringsInstallerActivityCallback(stringResourcesReplacer)
        }
        // Each perform call builds fresh instances, so a second call registers a second full set
        // alongside the first.
        callbacks.forEach(app::registerActivityLifecycleCallbacks)
    }
}
