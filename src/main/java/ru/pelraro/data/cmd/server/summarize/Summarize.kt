/*
 * Holds the text to summarize and an optional rate, null by default.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Summarize(
    val text: String,
    val rate: SummarizeRate? = null
)
