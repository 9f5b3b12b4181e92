/*
 * Parses each URL as a Uri and asks the universal link manager whether it can handle it. On a
 * match, handleUrl passes the original string unchanged to the result receiver, which does any
 * navigation.
 */
package ru.pelraro.ui.webview

import android.net.Uri
import ru.pelraro.logic.universallink.UniversalLinkManager

class UniversalLinkHandler(
        private val universalLinkManager: UniversalLinkManager,
        private val resultReceiver: ResultReceiver
) : UrlHandler {

    interface ResultReceiver {
        fun receiveUrl(url: String)
    }

    override fun canHandleUrl(url: String): Boolean {
        return universalLinkManager.canHandle(Uri.parse(url))
    }

    override fun handleUrl(url: String) {
        resultReceiver.receiveUrl(url)
    }

}
