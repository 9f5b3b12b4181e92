package ru.pelraro.webcomponent.chrometabs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the menu actions of a Custom Tab; the browser puts the url of the open page into the
 * intent data.
 */
class CustomTabBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        val url = intent.dataString ?: return
        CustomTabActionResolver().dispatchAction(context, action, url)
    }
}
