/*
 * One provider slot of an omicron banner as read from JSON; only type is required, and
 * my_target_payload defaults to null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class OmicronProviderDto(
    val type: String,
    val placementId: String?,
    val timeout: Long?,
    val preload: Boolean?,
    val heavy: Boolean?,
    val autonomous: Boolean?,
    @Json(name = "my_target_payload") val myTargetPayload: String? = null
)
