/*
 * Wraps a SummarizeChunkDto body together with an integer status.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SummarizeChunkedDto(
    val status: Int,
    val body: SummarizeChunkDto
)
