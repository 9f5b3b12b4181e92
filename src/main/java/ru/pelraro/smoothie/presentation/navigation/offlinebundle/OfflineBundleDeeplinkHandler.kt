/*
 * Builds deferred actions for deeplinks that install a test offline bundle or check for a
 * downloaded one, and reports each outcome with toasts. Each handler returns a lambda, so nothing
 * happens until it is invoked, and each invocation launches a coroutine in the injected scope. On
 * success, and only when the deeplink install config is enabled, the flow goes on to restartApp,
 * which counts down and relaunches the app. The toast helpers return the shown Toast so that
 * callers can cancel it.
 */
package ru.pelraro.smoothie.presentation.navigation.offlinebundle

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.annotation.StringRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.pelraro.offline.bundle.domain.entity.OfflineBundleUpdateConfig
import ru.pelraro.offline.bundle.domain.manager.OfflineBundleManager
import ru.pelraro.smoothie.presentation.R

class OfflineBundleDeeplinkHandler(
    private var applicationContext: Context,
    private var bundleManager: OfflineBundleManager,
    private var bundleUpdateConfig: OfflineBundleUpdateConfig,
    private var scope: CoroutineScope
) {

    fun handleInstallOfflineBundle(manifestUrl: String): () -> Unit = {
        scope.launch {
            val toast = showResourceToast(R.string.installation_test_offline_bundle)
            val successInstall = bundleManager.downloadManifest(manifestUrl)
            // The progress toast is cancelled once the download result is known, so it does not
            // overlap the outcome toast.
            toast.cancel()

            if (!successInstall) {
                showResourceToast(R.string.error_intall_test_offline_bundle)
                return@launch
            }

            showResourceToast(R.string.success_install_test_offline_bundle).apply {
                // The pause keeps the success toast visible for 1.5 s before a possible restart
                // countdown replaces it.
                delay(1500)
                cancel()
            }

            if (bundleUpdateConfig.installTestBundleByDeeplinkConfig.isEnabled) {
                restartApp()
            }
        }
    }

    fun handleRemoveOfflineBundle(): () -> Unit = {
        scope.launch {
            // Only whether a downloaded bundle exists decides between the error path and the
            // success path here.
            val successRemove = bundleManager.hasDownloadedBundle()

            if (!successRemove) {
                showResourceToast(R.string.error_remove_test_offline_bundle)
                return@launch
            }

            showResourceToast(R.string.success_remove_test_offline_bundle).apply {
                delay(1500)
                cancel()
            }

            if (bundleUpdateConfig.installTestBundleByDeeplinkConfig.isEnabled) {
                restartApp()
            }
        }
    }

    // Counts down with toasts, then relaunches the app and terminates the current process.
    private suspend fun restartApp() {
        var restartCount = 3
        repeat(restartCount) {
            // The post-decrement makes the toasts read 3, then 2, then 1, each for one second.
            val countString = applicationContext.getString(R.string.restart_app, restartCount--)
            showTextToast(countString).apply {
                delay(1000)
                cancel()
            }
        }

        val packageName = applicationContext.packageName
        val intent = applicationContext.packageManager.getLaunchIntentForPackage(packageName)?.let {
            // NEW_TASK is required to start an activity from the application context, and
            // CLEAR_TASK drops the existing task so the launch starts fresh.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            it
        }

        applicationContext.startActivity(intent)
        // This ends the current process right after the relaunch request, so nothing after
        // restartApp runs.
        Runtime.getRuntime().exit(0)
    }

    private fun showResourceToast(@StringRes resId: Int) = Toast.makeText(
        applicationContext,
        resId,
        Toast.LENGTH_LONG
    ).apply {
        show()
    }

    private fun showTextToast(text: String) = Toast.makeText(
        applicationContext,
        text,
        Toast.LENGTH_LONG
    ).apply {
        show()
    }

    companion object
}
