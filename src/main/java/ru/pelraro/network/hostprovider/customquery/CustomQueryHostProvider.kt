/*
 * Wraps a default HostProvider and changes only URL building. It extends the default builder with
 * a custom path and query parameters taken from CustomQueryParams, while platform params, signing
 * and the user agent go to the default provider unchanged.
 */
package ru.pelraro.network.hostprovider.customquery

import android.net.Uri
import ru.pelraro.network.HostProvider

internal class CustomQueryHostProvider(private val defaultHostProvider: HostProvider, private val params: CustomQueryParams) : HostProvider {
    override fun getUrlBuilder(): Uri.Builder = defaultHostProvider.urlBuilder.let { builder ->
        builder.appendEncodedPath(params.queryPath)
        // appendQueryParameter percent-encodes each key and value, whereas appendEncodedPath adds
        // queryPath as already encoded; the map's iteration order sets the parameter order.
        for ((key, value) in params.queryParams) {
            builder.appendQueryParameter(key, value)
        }
        builder
    }

    override fun getPlatformSpecificParams(url: Uri.Builder) {
        defaultHostProvider.getPlatformSpecificParams(url)
    }

    override fun sign(builder: Uri.Builder, signCreator: HostProvider.SignCreator) {
        defaultHostProvider.sign(builder, signCreator)
    }

    override fun getUserAgent(): String = defaultHostProvider.userAgent
}
