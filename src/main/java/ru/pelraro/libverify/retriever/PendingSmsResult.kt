package ru.pelraro.libverify.retriever

import android.content.Context

/**
 * An SMS retriever result kept while the app is inactive, with the time it arrived.
 */
class PendingSmsResult(
    val context: Context,
    val status: Int,
    val message: String,
    val timestamp: Long,
)
