/*
 * Holds a statistic entry's type and url strings for JSON mapping.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AdStatisticDto(
  public val type: String,
  public val url: String,
)
