/*
 * Base for calls API GET commands on ServerCommandBase. getHostProvider points the command at the
 * calls host while signing and the user agent still come from the inherited provider.
 * addRequestHeaders sends device and app identity plus whatever headers the auth provider gives.
 * Answers go through CallsResponseProcessor, which sorts them by HTTP status.
 */
package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import android.os.Build
import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.data.cmd.server.GoogleAdvertisingInfo
import ru.pelraro.network.HostProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.network.ResponseProcessor
import ru.pelraro.network.ServerApi
import ru.pelraro.network.service.NetworkService
import ru.pelraro.serverapi.MailAuthorizationApiType
import ru.pelraro.serverapi.ServerCommandBase
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.utils.buildUrl

/**
 * Base for calls API GET commands: the GET counterpart of CallsBasePostRequest, with the same
 * response processing, host and headers, and no platform or extra URL params.
 */
abstract class CallsBaseGetRequest<P : ServerCommandBaseParams, R>(
    context: Context?,
    params: P?,
    private val authProvider: CallsAuthProvider?
) : ServerCommandBase<P, R>(context, params) {

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<*>, customDelegate: NetworkCommand<P, R>.NetworkCommandBaseDelegate): ResponseProcessor {
        return CallsResponseProcessor(resp, customDelegate)
    }

    override fun addRequestHeaders(networkService: NetworkService) {
        // The calls scheme and host resources, joined by buildUrl, are sent as the Referer.
        val scheme = context.buildUrl(com.my.mail.R.string.calls_default_scheme, com.my.mail.R.string.calls_default_host)
        val gaid = GoogleAdvertisingInfo.getAdvertisingId(context)
        // The package name and the app_version string are joined with no separator between them.
        val appVersion = context.packageName + context.resources.getString(com.my.mail.R.string.app_version)
        networkService.addRequestProperty("X-Mob-GAID", gaid)
        networkService.addRequestProperty("X-Mob-Platform", "android")
        networkService.addRequestProperty("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.addRequestProperty("X-Mob-App-Version", appVersion)
        networkService.addRequestProperty("Referer", scheme)

        // Authorization headers supplied by the calls auth provider
        val headers: Map<*, *> = authProvider?.getAuthHeaders(getAuthArgs()) ?: emptyMap<String, String>()
        // A null provider gives no auth headers. Every key and value must be a String, or the cast
        // throws ClassCastException while the headers are added.
        for (pair in headers.entries) {
            networkService.addRequestProperty(pair.key as String, pair.value as String)
        }
    }

    override fun getAuthorizationApiType(): MailAuthorizationApiType? {
        return MailAuthorizationApiType.TORNADO
    }

    override fun getHostProvider(): HostProvider {
        // The inherited provider is passed in so the calls provider can delegate platform params,
        // signing and the user agent to it.
        return CallsHostProvider(super.getHostProvider(), context.applicationContext)
    }

    override fun needPlatformParams(): Boolean {
        return false
    }

    /**
     * Empty on purpose: the command adds no query parameters of its own.
     */
    override fun appendUrlParams(url: Uri.Builder) {
    }
}
