/*
 * A UrlHandler that declines every url and only logs; handleUrl does nothing beyond a debug line,
 * even if a caller invokes it.
 */
package ru.pelraro.portal.app.adapter.web.handler

import ru.pelraro.util.log.Log
import ru.pelraro.webcomponent.handler.UrlHandler

internal class EmptyUrlHandler : UrlHandler {
    override fun canHandleUrl(url: String): Boolean {
        log.d("Can't handle Url: $url")
        return false
    }

    override fun handleUrl(url: String) {
        log.d("handleUrl: $url")
    }

    private companion object {
        private val log = Log.getLog("EmptyUrlHandler")
    }
}
