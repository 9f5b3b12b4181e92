package ru.pelraro.ui.webview.handler

import android.net.Uri
import android.text.TextUtils

class MobileAuthUrlHandler(
        receiver: ResultReceiver
) : BaseUrlHandler<MobileAuthUrlHandler.ResultReceiver>(receiver) {

    override fun getPrefixes(): MutableList<String> {
        return mutableListOf("https://mobile-auth/")
    }

    /**
     * The URL is percent-decoded before parsing. Other hosts are ignored, and only /success, /fail
     * and /error reach the receiver, which is given the original URL.
     */
    override fun handleUrl(url: String) {
        val uri: Uri? = Uri.parse(Uri.decode(url))
        if (uri != null) {
            if (!TextUtils.equals(uri.host, "mobile-auth")) {
                return
            }

            when {
                TextUtils.equals(uri.path, "/success") -> (receiver as ResultReceiver).onMobileAuthSuccess(url)
                TextUtils.equals(uri.path, "/fail") -> (receiver as ResultReceiver).onMobileAuthFail(url)
                TextUtils.equals(uri.path, "/error") -> (receiver as ResultReceiver).onMobileAuthError(url)
            }
        }
    }

    interface ResultReceiver {
        fun onMobileAuthSuccess(url: String)
        fun onMobileAuthFail(url: String)
        fun onMobileAuthError(url: String)
    }

    companion object
}
