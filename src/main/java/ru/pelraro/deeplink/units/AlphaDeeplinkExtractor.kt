/*
 * Turns a debug-build intent whose data URI uses the configured alpha scheme into the same URI
 * with the portal scheme. It returns null in every other case, including an intent with no data.
 */
package ru.pelraro.deeplink.units

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.my.mail.R

import ru.pelraro.deeplink.DeeplinkExtractor
import ru.pelraro.util.BuildTypeHelper

/**
 * Обработка DEBUG сборок
 * Заменяет схему ссылки [R.string.alpha_deeplink_scheme] на portal
 */
class AlphaDeeplinkExtractor(context: Context) : DeeplinkExtractor.ExtractorUnit {

    private val scheme = context.getString(R.string.alpha_deeplink_scheme)
    /**
     * Stripping "://" leaves the bare "portal", since Uri.Builder.scheme takes the scheme without
     * a separator.
     */
    private val portalScheme = "portal://".replace("://", "")

    override fun extractUri(intent: Intent): Uri? {
        val uri = intent.data ?: return null
        val isDebug = BuildTypeHelper.isDebugBuild()
        return if (isDebug && uri.scheme == scheme) {
            uri.buildUpon().scheme(portalScheme).build()
        } else {
            null
        }
    }
}
