package ru.pelraro.logic.content.impl

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Builds the intents that open an app's page in the store app.
 */
class PlayMarketIntentCreator(private val context: Context?) {

    /** Opens the store page of [packageName]. */
    fun createIntent(packageName: String?): Intent = createPlayMarketIntent(packageName.orEmpty())

    /** Opens the store page for [query], e.g. "com.example.app&referrer=..." after "id=". */
    fun createPlayMarketIntent(query: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS_URI + query)).apply {
            if (context !is android.app.Activity) {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }

    private companion object {
        const val MARKET_DETAILS_URI = "market://details?id="
    }
}
