/*
 * Routes links: plain URIs open in the in-app browser, and terms URIs open in the VK browser
 * activity if they are VK UI links or in an external browser otherwise. A toast appears when no
 * browser opens the URI.
 */
package com.vk.superapp.bridges

import android.content.Context
import android.net.Uri
import android.widget.Toast
import com.vk.superapp.browser.R
import com.vk.core.util.VkLinkUtils
import com.vk.superapp.browser.ui.VkBrowserActivity
import com.vk.superapp.browser.utils.SuperappLinksHelper
import io.reactivex.rxjava3.core.Observable

open class DefaultSuperappLinksBridge : SuperappLinksBridge {
    override fun openUri(context: Context, uri: Uri) {
        openInBrowser(context, uri, inApp = true)
    }

    override fun openTermsUri(context: Context, uri: Uri) {
        if (VkLinkUtils.isVkUiUri(uri)) {
            VkBrowserActivity.startWithVkUi(context, uri.toString())
        } else {
            openInBrowser(context, uri, inApp = false)
        }
    }

    /**
     * Always reports false and takes no action on the URL.
     */
    override fun openLink(context: Context, url: String): Boolean = false

    override fun resolveUri(context: Context, url: String, ref: String?): Observable<Unit> =
        superappApi.app.sendAppResolveByUrl(url, ref).map {
            VkBrowserActivity.startWithApp(context, it.app, it.embeddedUrl.viewUrl)
        }

    private fun openInBrowser(context: Context, uri: Uri, inApp: Boolean) {
        if (!SuperappLinksHelper.open(context, uri, inApp)) {
            Toast.makeText(context, R.string.vk_error_no_browser, Toast.LENGTH_SHORT).show()
        }
    }
}
