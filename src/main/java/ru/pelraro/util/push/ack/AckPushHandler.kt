package ru.pelraro.util.push.ack

import android.content.Intent

/**
 * Reports that a push was opened, from the intent the push's notification started a screen with.
 */
interface AckPushHandler {
    fun handleAckPushIntent(intent: Intent?)
}
