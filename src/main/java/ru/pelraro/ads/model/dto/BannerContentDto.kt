/*
 * Carries optional settings and error statistics plus a required banner list; errorStatistic maps
 * to the JSON key "statistics".
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BannerContentDto(
  public val settings: BannerContentSettingsDto?,
  @Json(name = "statistics")
  public val errorStatistic: ErrorStatDto?,
  public val banners: List<AdBannerDto>,
)
