package com.vk.superapp.browser.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens links outside the mini-app screen: in an in-app Custom Tab or in an external browser.
 */
object SuperappLinksHelper {

    /**
     * @return false when no installed app can open [uri].
     */
    fun open(context: Context, uri: Uri, inApp: Boolean): Boolean = try {
        if (inApp) {
            CustomTabsIntent.Builder().build().apply {
                if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.launchUrl(context, uri)
        } else {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).apply {
                    if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            )
        }
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
