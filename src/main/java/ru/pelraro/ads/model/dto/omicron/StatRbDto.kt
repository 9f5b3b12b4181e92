package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.AdStatisticDto

/**
 * data class for mapping StatRB model from response in moshi
 */
@JsonClass(generateAdapter = true)
data class StatRbDto(
    val banners: List<AdStatisticDto>?
)
