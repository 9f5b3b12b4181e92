/*
 * Opens a portal app by id in one of two ways, chosen by whether a kit view is attached at the
 * time of the call. Without one, it starts a new task at either the portal activity or the splash
 * activity. With one, it checks on the main thread whether the view has the app enabled. If not,
 * it refreshes the view and falls back to a single-app activity. The kitView field, set by
 * attachKitView and cleared by detachKitView, is the only mutable state, and openApp reads it.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.view.PortalKitView
import ru.pelraro.ui.portal.MailPortalActivity
import ru.pelraro.util.log.Logger

class NavigatorImpl(
    private val appContext: Context,
    private val portalManager: PortalManager,
    private val portal: Configuration.Portal,
    private val logger: Logger
) : Navigator {
    private var kitView: PortalKitView? = null

    /**
     * NEW_TASK with CLEAR_TASK clears any existing task for the activity and starts it as the new
     * root. Both callers put the app id under the same extra key.
     */
    private fun createIntent(activity: Class<*>, appIdExtraKey: String, appId: String): Intent = Intent(appContext, activity).apply {
        putExtra(appIdExtraKey, appId)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    private fun createPortalIntent(appId: String): Intent {
        return createIntent(MailPortalActivity::class.java, "open_app_id_extra", appId)
    }

    private fun createSplashIntent(appId: String): Intent {
        return createIntent(SplashScreenActivity::class.java, "open_app_id_extra", appId)
    }

    private fun startApp(appId: String) {
        val intent = when {
            // The portal activity is chosen only when both conditions hold; for example, the flag
            // enabled but portal mode inactive still goes to the splash activity.
            portal.isPortalLaunchActivityByLinksEnabled && portalManager.isPortalModeActive() -> {
                createPortalIntent(appId)
            }
            else -> createSplashIntent(appId)
        }
        appContext.startActivity(intent)
    }

    private fun switchApp(appId: String, kitView: PortalKitView) {
        val handler = Handler(Looper.getMainLooper())
        // The check and any fallback are posted to the main looper, so openApp returns before the
        // outcome is known.
        handler.post {
            val successful = kitView.isAppEnabled(appId)
            if (successful) {
                logger.info("Switching successful")
            } else {
                kitView.refresh()
                logger.warn("Switching failed, opening single app activity")
                openSingleApp(appId)
            }
        }
    }

    private fun openSingleApp(appId: String) {
        val intent = SingleMailAppActivity.createIntent(appContext, appId)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        appContext.startActivity(intent)
    }

    override fun openApp(appId: String) {
        // Reading kitView once into a local keeps the null check and the switchApp call on the
        // same value, even if detachKitView runs in between.
        when (val currentKitView = kitView) {
            null -> startApp(appId)
            else -> switchApp(appId, currentKitView)
        }
    }

    override fun attachKitView(kitView: PortalKitView) {
        this.kitView = kitView
    }

    override fun detachKitView() {
        kitView = null
    }
}
