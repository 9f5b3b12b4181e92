/*
 * Base for calls-service requests that send a body. It plugs in calls-specific response processing
 * and host resolution, and a fixed authorization API type. It also stamps every connection with
 * GAID, platform, OS version, app version, referer and provider-supplied auth headers. Subclasses
 * supply the URL path, params, body and result parsing. They can change the HTTP verb by
 * overriding getRequestMethod, which is read when the connection is prepared.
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
import ru.pelraro.serverapi.PostServerRequest
import ru.pelraro.serverapi.ServerCommandBaseParams
import ru.pelraro.utils.buildUrl

/**
 * authProvider may be null, in which case no auth headers are added.
 */
abstract class CallsBasePostRequest<P : ServerCommandBaseParams, R : Any>(
    context: Context?,
    params: P?,
    private val authProvider: CallsAuthProvider?
) : PostServerRequest<P, R>(context, params) {

    override fun getResponseProcessor(resp: NetworkCommand.Response, serverApi: ServerApi<*>, customDelegate: NetworkCommand<P, R>.NetworkCommandBaseDelegate): ResponseProcessor {
        return CallsResponseProcessor(resp, customDelegate)
    }

    override fun addRequestHeaders(networkService: NetworkService) {
        val scheme = context.buildUrl(com.my.mail.R.string.calls_default_scheme, com.my.mail.R.string.calls_default_host)
        val gaid = GoogleAdvertisingInfo.getAdvertisingId(context)
        // The app version is the package name followed directly by the app_version string
        // resource, with no separator between them.
        val appVersion = context.packageName + context.resources.getString(com.my.mail.R.string.app_version)
        networkService.addRequestProperty("X-Mob-GAID", gaid)
        networkService.addRequestProperty("X-Mob-Platform", "android")
        networkService.addRequestProperty("X-Mob-OS-Version", Build.VERSION.RELEASE)
        networkService.addRequestProperty("X-Mob-App-Version", appVersion)
        // The Referer value is built from the calls default scheme and host string resources.
        networkService.addRequestProperty("Referer", scheme)

        // Authorization headers supplied by the calls auth provider
        val authArgs = getAuthArgs()
        // Arguments from getAuthArgs are passed to the provider. A null provider yields an empty
        // map, so the loop below adds nothing.
        val headers: Map<*, *> = authProvider?.getAuthHeaders(authArgs) ?: emptyMap<String, String>()

        for (pair in headers.entries) {
            // Keys and values are cast to String, so the provider's map must hold only strings.
            networkService.addRequestProperty(pair.key as String, pair.value as String)
        }
    }

    override fun getAuthorizationApiType(): MailAuthorizationApiType? {
        return MailAuthorizationApiType.TORNADO
    }

    override fun getHostProvider(): HostProvider {
        val defaultHostProvider = super.getHostProvider()
        val appContext = context.applicationContext
        // The inherited host provider is wrapped together with the application context, rather
        // than the caller's context.
        return CallsHostProvider(defaultHostProvider, appContext)
    }

    /**
     * The HTTP method the body is sent with; subclasses that update a resource use PUT.
     */
    protected open fun getRequestMethod(): NetworkService.RequestMethod {
        return NetworkService.RequestMethod.POST
    }

    override fun prepareConnectionForPostRequest(connection: NetworkService) {
        // Delegates to the superclass overload with the verb from getRequestMethod, so a subclass
        // override such as PUT takes effect here.
        prepareConnectionForPostRequest(connection, getRequestMethod())
    }

    override fun needPlatformParams(): Boolean {
        return false
    }

    override fun appendUrlParams(url: Uri.Builder) {

    }
}
