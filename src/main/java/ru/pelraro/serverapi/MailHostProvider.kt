package ru.pelraro.serverapi

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.network.HostProvider
import ru.pelraro.network.HostProviderConfiguration
import ru.pelraro.network.PreferenceHostProvider

/**
 * Host provider of the mail API: scheme and host come from the preferences under the key, else
 * from the given string resources; the platform params also carry the configuration segments of
 * the install. Device identifiers go out only while sensitive params are allowed.
 */
open class MailHostProvider(
    context: Context,
    key: String,
    @StringRes schemeResId: Int = R.string.mail_api_default_scheme,
    @StringRes authorityResId: Int = R.string.mail_api_default_host,
    bundle: Bundle? = null,
    configuration: HostProvider.Configuration = HostProviderConfiguration(true, true, true),
    private val platformInfo: PlatformInfo
) : PreferenceHostProvider(context, key, schemeResId, authorityResId, bundle, configuration) {

    constructor(context: Context, key: String, platformInfo: PlatformInfo) :
            this(context, key, R.string.mail_api_default_scheme, R.string.mail_api_default_host, null,
                HostProviderConfiguration(true, true, true), platformInfo)

    /**
     * Whether identifiers of the device and the install may be sent.
     */
    open fun isSensitiveParamsAllowed(): Boolean = true

    /**
     * The prefix of the hosts this provider serves; empty when it serves any.
     */
    open fun getHostPrefix(): String = ""

    open fun isEnabledByDefault(): Boolean = true

    override fun getPlatformParams(urlBuilder: Uri.Builder) {
        super.getPlatformParams(urlBuilder)
        val segments = platformInfo.getSegments()
        if (segments != null && segments.isNotEmpty()) {
            urlBuilder.appendQueryParameter(SEGMENTS_PARAM, TextUtils.join(",", segments))
        }
    }

    override fun shouldAppendDeviceId(): Boolean = super.shouldAppendDeviceId() && isSensitiveParamsAllowed()

    override fun shouldAppendInstanceId(): Boolean = super.shouldAppendInstanceId() && isSensitiveParamsAllowed()

    private companion object {
        private const val SEGMENTS_PARAM = "segments"
    }
}
