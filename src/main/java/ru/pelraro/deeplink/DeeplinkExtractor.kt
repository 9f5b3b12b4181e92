/*
 * Finds a deeplink in an Intent by asking each unit in list order and saving the first non-null
 * Uri. For example, with units A and B, if A returns null and B returns a Uri, B's Uri is logged
 * and saved.
 */
package ru.pelraro.deeplink

import android.content.Intent
import android.net.Uri
import ru.pelraro.util.log.Log

class DeeplinkExtractor(private val deeplinkInteractor: DeeplinkInteractor, private val units: List<ExtractorUnit>) {

    fun extract(intent: Intent) {
        units.forEach { extractorUnit ->
            val uri = extractorUnit.extractUri(intent)
            if (uri != null) {
                log.d("${extractorUnit::class.simpleName} returned: $uri")
                deeplinkInteractor.saveDeeplink(uri)
                // This non-local return leaves extract, so later units are skipped; if no unit
                // returns a Uri, nothing is saved.
                return
            }
        }
    }

    interface ExtractorUnit {
        fun extractUri(intent: Intent): Uri?
    }

    companion object {
        private val log = Log.getLog("DeeplinkExtractor")
    }
}
