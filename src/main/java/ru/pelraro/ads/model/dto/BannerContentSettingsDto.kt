/*
 * Holds banner settings as strings, all required except interval and closeDuration; four
 * properties map to snake_case JSON keys through @Json names.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BannerContentSettingsDto(
  public val first: String,
  public val interval: String?,
  @Json(name = "min_letters_for_injection")
  public val minLetters: String,
  @Json(name = "close_duration")
  public val closeDuration: String?,
  @Json(name = "prefetch_before")
  public val prefetchBefore: String,
  @Json(name = "disable_foreground_reload")
  public val disableForegroundReload: String,
)
