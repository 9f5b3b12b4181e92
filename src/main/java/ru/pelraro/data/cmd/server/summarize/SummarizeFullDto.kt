/*
 * Wraps a SummarizeDto body with an integer status; both fields are required.
 */
package ru.pelraro.data.cmd.server.summarize

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SummarizeFullDto(
    val status: Int,
    val body: SummarizeDto
)
