package ru.pelraro.data.cmd.server.calls

import android.content.Context
import android.net.Uri
import ru.pelraro.network.HostProvider

/**
 * Sends calls API requests to the calls host (calls_default_scheme / calls_default_host) and hands
 * platform params, signing and the user agent to the command's default host provider.
 */
internal class CallsHostProvider(
    private val defaultHostProvider: HostProvider?,
    private val context: Context
) : HostProvider {

    override fun getUrlBuilder(): Uri.Builder {
        return Uri.Builder()
            .scheme(context.getString(com.my.mail.R.string.calls_default_scheme))
            .encodedAuthority(context.getString(com.my.mail.R.string.calls_default_host))
    }

    override fun getPlatformSpecificParams(urlBuilder: Uri.Builder) {
        defaultHostProvider?.getPlatformSpecificParams(urlBuilder)
    }

    override fun sign(urlBuilder: Uri.Builder, signCreator: HostProvider.SignCreator) {
        defaultHostProvider?.sign(urlBuilder, signCreator)
    }

    override fun getUserAgent(): String? {
        return defaultHostProvider?.userAgent
    }
}
