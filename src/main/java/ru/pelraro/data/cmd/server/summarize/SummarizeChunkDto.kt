/*
 * Pairs a delta string with a finished flag, both required non-null.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SummarizeChunkDto(
    val delta: String,
    val finished: Boolean
)
