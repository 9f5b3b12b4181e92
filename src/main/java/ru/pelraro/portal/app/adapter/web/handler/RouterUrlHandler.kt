/*
 * Claims any url whose host fully matches none of the regex patterns, so a.b.ru is not excluded by
 * the pattern b\.ru; with an empty list every url with a host qualifies. A url without a host is
 * refused. Claimed urls go whole to the navigator.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.net.Uri
import ru.pelraro.portal.app.adapter.navigation.AppUrlNavigator
import ru.pelraro.webcomponent.handler.UrlHandler

class RouterUrlHandler : UrlHandler {

    private lateinit var patterns: List<Regex>
    private lateinit var navigator: AppUrlNavigator

    // Handles urls whose host matches none of the patterns
    override fun canHandleUrl(url: String) = Uri.parse(url).host?.let { host ->
        patterns.none { pattern ->
            pattern.matches(host)
        }
    } ?: false

    override fun handleUrl(url: String) = navigator.openUrl(url)
}
