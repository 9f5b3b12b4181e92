/*
 * Claims urls whose parsed host is exactly one of urlHosts and hands the whole url to the
 * navigator; a url with no host is never claimed.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.net.Uri
import ru.pelraro.portal.app.adapter.navigation.AppUrlNavigator
import ru.pelraro.webcomponent.handler.UrlHandler

class AppUrlHandler : UrlHandler {

    private lateinit var urlHosts: List<String>
    private lateinit var navigator: AppUrlNavigator

    override fun canHandleUrl(url: String) = Uri.parse(url).host in urlHosts

    override fun handleUrl(url: String) = navigator.openUrl(url)
}
