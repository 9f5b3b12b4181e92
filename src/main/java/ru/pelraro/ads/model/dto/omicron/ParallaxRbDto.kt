/*
 * Parallax block of the rb scheme: extras feed the parallax provider, and statistics feed the
 * banner-level list.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.AdStatisticDto
import ru.pelraro.ads.model.dto.ExtrasDto

@JsonClass(generateAdapter = true)
data class ParallaxRbDto(
    val extras: ExtrasDto,
    val statistics: List<AdStatisticDto>?
)
