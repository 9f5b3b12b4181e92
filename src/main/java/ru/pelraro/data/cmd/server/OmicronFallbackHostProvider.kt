/*
 * Host provider set up with the fallback scheme and fallback API host string resources, plus a
 * preference key supplied by the caller.
 */
package ru.pelraro.data.cmd.server

import android.content.Context

import com.my.mail.R

class OmicronFallbackHostProvider(applicationContext: Context, prefKey: String) :
    OmicronHostProvider(
        applicationContext,
        prefKey,
        R.string.omicron_fallback_scheme,
        R.string.omicron_fallback_api_host
    )
