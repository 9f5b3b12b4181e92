/*
 * One banner slot, made of a required position and its required provider list.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OmicronBannerDto(
    val position: Int,
    val providers: List<OmicronProviderDto>
)
