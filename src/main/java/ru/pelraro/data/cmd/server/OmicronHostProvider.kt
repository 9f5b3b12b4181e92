package ru.pelraro.data.cmd.server

import android.content.Context
import androidx.annotation.StringRes
import com.my.mail.R
import ru.pelraro.network.PreferenceHostProvider

/**
 * Host of the configuration (omicron) API, kept under [prefKey]; by default the primary scheme and
 * API host string resources (OmicronFallbackHostProvider passes the fallback ones).
 */
open class OmicronHostProvider @JvmOverloads constructor(
    applicationContext: Context,
    prefKey: String,
    @StringRes schemeResId: Int = R.string.omicron_default_scheme,
    @StringRes hostResId: Int = R.string.omicron_api_default_host
) : PreferenceHostProvider(applicationContext, prefKey, schemeResId, hostResId)
