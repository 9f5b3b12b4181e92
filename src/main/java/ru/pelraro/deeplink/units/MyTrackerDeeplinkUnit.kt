/*
 * Asks the MyTracker wrapper for a deeplink in the intent and parses the string it returns into a
 * Uri.
 */
package ru.pelraro.deeplink.units

import android.content.Intent
import android.net.Uri

import ru.pelraro.deeplink.DeeplinkExtractor
import ru.pelraro.mytracker.MyTrackerWrapper

class MyTrackerDeeplinkUnit(private val myTracker: MyTrackerWrapper) : DeeplinkExtractor.ExtractorUnit {

    // для перехватывания deeplink, подготовленного MyTracker
    override fun extractUri(intent: Intent): Uri? {
        // A null or blank string gives null rather than an empty Uri.
        return myTracker.handleDeeplink(intent)?.takeIf(String::isNotBlank)?.let(Uri::parse)
    }
}
