/*
 * Holds a summary text and a nullable finished flag that defaults to true.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SummarizeDto(
    val summary: String,
    val finished: Boolean? = true
)
