/*
 * Opens an ESIA auth URL in a Custom Tab when a capable browser is installed, and otherwise, or
 * when the tab launch throws, sends a plain VIEW intent through openInBrowser. The Context is held
 * weakly, so a call does nothing once it has been collected. After a launch attempt the helper
 * sets the shared EsiaHolder.isAuthorized flag, which SuccessEsiaAuthActivity resets when it is
 * created.
 */
package ru.pelraro.credentialsexchanger.presentation

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import java.lang.ref.WeakReference
import ru.pelraro.credentialsexchanger.data.EsiaHolder
import ru.pelraro.util.log.Log

class EsiaAuthCustomTabsHelper(context: Context) {

    private val contextRef: WeakReference<Context> = WeakReference(context)

    private fun findCustomTabsBrowsers(context: Context): ArrayList<ResolveInfo> {
        val packageManager = context.packageManager
        // Browsable VIEW intent for https links.
        val activityIntent = Intent()
            .setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.fromParts("https", "", null))

        // Get all apps that can handle VIEW intents.
        val resolvedActivityList = packageManager.queryIntentActivities(activityIntent, 0)
        val packagesSupportingCustomTabs = ArrayList<ResolveInfo>()
        // A package qualifies only if it both handles the browsable https VIEW intent and resolves
        // the Custom Tabs service action; if none does, the list is empty.
        for (info in resolvedActivityList) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.`package` = info.activityInfo.packageName
            // Check if this package also resolves the Custom Tabs service.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info)
            }
        }
        return packagesSupportingCustomTabs
    }

    private fun openInBrowser(uri: Uri, context: Context) {
        log.d("Open in browser")
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        // NEW_TASK is required to start an activity from a Context that is not an Activity, such
        // as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val resolveInfo = intent.resolveActivity(context.packageManager)
        // Checking resolution first avoids ActivityNotFoundException when no app handles the URI;
        // any other start failure is logged and swallowed.
        if(resolveInfo == null){
            log.d("Error open in browser. No browser to open link")
            return
        }
        try {
            context.startActivity(intent)
        }catch (e: Throwable){
            log.d("Error open in browser. ${e.message}")
        }
    }

    fun startEsiaAuth(url: String){
        log.d("Start esia auth in custom tab flow")
        val customTabsIntent = CustomTabsIntent.Builder().build()
        val context = contextRef.get()
        val uri = Uri.parse(url)
        if(context != null) {
            val browsers = findCustomTabsBrowsers(context)
            if(browsers.isEmpty()){
                openInBrowser(uri, context)
                return
            }
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try{
                customTabsIntent.launchUrl(context, uri)
            }catch (e: Exception){
                openInBrowser(uri, context)
            }
            // Reached after the tab launch or its fallback, but not on the early return taken when
            // no Custom Tabs browser exists.
            EsiaHolder.isAuthorized = true
        }else{
            log.d("Can't open esia auth url. Context is null")
        }
    }

    companion object {
        private val log = Log.getLog("EsiaAuthCustomTabsHelper")
    }
}
