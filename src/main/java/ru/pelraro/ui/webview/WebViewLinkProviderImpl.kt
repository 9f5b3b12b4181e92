/*
 * Supplies the web view update help link, reading the string resource from the context on every
 * access.
 */
package ru.pelraro.ui.webview

import android.content.Context
import com.my.mail.R
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class WebViewLinkProviderImpl(private val context: Context) : WebViewLinkProvider {
    override val link: String
        get() = context.getString(R.string.webview_update_help_link)
}
