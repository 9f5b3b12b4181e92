/*
 * Implements plate URL navigation from an application context, opening links through CustomTab or
 * by launching PaymentActivity with the URL as an extra.
 */
package ru.pelraro.ui.fragments.mailbox.plates.navigation

import android.content.Context
import android.content.Intent
import ru.pelraro.ui.webview.PaymentActivity
import ru.pelraro.webcomponent.chrometabs.CustomTab

open class PlatesNavigatorImpl(private val appContext: Context) : PlatesNavigator {

    override fun openInBrowser(url: String) {
        CustomTab(url).withIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(appContext)
    }

    override fun openUrlWithAuth(url: String) {
        Intent(appContext, PaymentActivity::class.java)
            .apply {
                putExtra("extra_url", url)
                // As in openInBrowser, the flag is required because an application context has no
                // task of its own to start an activity into.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                appContext.startActivity(it)
            }
    }
}
