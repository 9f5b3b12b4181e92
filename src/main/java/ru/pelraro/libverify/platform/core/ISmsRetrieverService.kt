package ru.pelraro.libverify.platform.core

import android.content.Context
import android.content.Intent

/**
 * Takes an SMS-retrieved broadcast of the platform and queues it for processing.
 */
fun interface ISmsRetrieverService {
    fun enqueueWork(context: Context, intent: Intent)
}
