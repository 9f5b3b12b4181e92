/*
 * A MailHostProvider built with the "trusted" string, default scheme and host string resources, a
 * fixed HostProviderConfiguration and the segment-free WebViewPlatformInfo; it reports the host
 * prefix "mobile.app" and is disabled by default. As a PlatformParamsProvider, it adds parameters
 * to a web view URL by passing the builder to the inherited getPlatformParams.
 */
package ru.pelraro.portal.kit.auth

import android.content.Context
import android.net.Uri
import com.my.mail.R
import ru.pelraro.network.HostProviderConfiguration
import ru.pelraro.serverapi.MailHostProvider
import ru.pelraro.webcomponent.params.PlatformParamsProvider

class WebViewTrustedUrlHostProvider(appContext: Context) : MailHostProvider(
        appContext,
        "trusted",
        R.string.mail_api_default_scheme,
        R.string.mail_api_default_host,
        null,
        HostProviderConfiguration(false, false, true),
        WebViewPlatformInfo(appContext)), PlatformParamsProvider {

    override fun appendParams(url: Uri.Builder) {
        super.getPlatformParams(url)
    }
    override fun getHostPrefix(): String = "mobile.app"
    override fun isEnabledByDefault(): Boolean = false

}
