/*
 * Callback through which MapUrlHandler, TelephoneUrlHandler and CustomizableUrlHandler deliver the
 * intents they build.
 */
package ru.pelraro.portal.app.adapter.web.handler

import android.content.Intent

interface IntentResultReceiver {

    fun onIntentResult(intent: Intent)
}
