/*
 * Delegates extraction to UniversalLinkManager and returns its Uri for the intent unchanged, which
 * may be null.
 */
package ru.pelraro.deeplink.units

import android.content.Intent
import android.net.Uri

import ru.pelraro.deeplink.DeeplinkExtractor
import ru.pelraro.logic.universallink.UniversalLinkManager

class UniversalLinkUnit(private val universalLinkManager: UniversalLinkManager) : DeeplinkExtractor.ExtractorUnit {

    override fun extractUri(intent: Intent): Uri? {
        return universalLinkManager.getUniversalLinkFromIntent(intent)
    }
}
