package ru.pelraro.webcomponent.chrometabs

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

/**
 * Finds the browser that opens an url in a Custom Tab.
 */
object CustomTabHelper {

    /**
     * The package of the default browser for the intent when it supports Custom Tabs, otherwise
     * the first browser that does; null when none does.
     */
    @JvmStatic
    fun resolvePackage(context: Context, intent: Intent): String? {
        val pm = context.packageManager
        val defaultPackage = pm.resolveActivity(intent, 0)?.activityInfo?.packageName
        val supporting = pm.queryIntentActivities(intent, PackageManager.MATCH_ALL)
            .mapNotNull { it.activityInfo?.packageName }
            .filter { supportsCustomTabs(pm, it) }
        return if (defaultPackage != null && defaultPackage in supporting) defaultPackage else supporting.firstOrNull()
    }

    private fun supportsCustomTabs(pm: PackageManager, packageName: String): Boolean {
        val serviceIntent = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName)
        return pm.resolveService(serviceIntent, 0) != null
    }

    /**
     * Builds the plain view intent of an url, by which browsers are looked up.
     */
    class DefaultIntentFactory private constructor(private val uri: Uri) {
        fun makeIntent(): Intent = Intent(Intent.ACTION_VIEW, uri).addCategory(Intent.CATEGORY_BROWSABLE)

        companion object {
            @JvmStatic
            fun getInstance(uri: Uri): DefaultIntentFactory = DefaultIntentFactory(uri)
        }
    }
}
