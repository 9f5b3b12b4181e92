package ru.pelraro.logic.content.ad

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Log

/**
 * Opens an installed application by its package name; when it is not installed (or cannot be
 * launched) the link is opened instead, e.g. its store page.
 */
class AppOpener(context: Context) {

    private val context: Context = context.applicationContext

    fun openApp(link: String, appId: String) {
        val launchIntent = context.packageManager.getLaunchIntentForPackage(appId)
        if (launchIntent != null && start(launchIntent)) {
            LOG.d("Opened application $appId")
            return
        }
        LOG.d("Application $appId is not available, opening link")
        start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    private fun start(intent: Intent): Boolean {
        return try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            true
        } catch (e: ActivityNotFoundException) {
            LOG.w("No activity to handle $intent", e)
            false
        }
    }

    companion object {
        private val LOG = Log.getLog("AppOpener")
    }
}
