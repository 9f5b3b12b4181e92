/*
 * Holds the entries list that DivKitConfigJsonAdapter reads and writes as JSON.
 */
package ru.pelraro.ads.model.dto.divkit

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DivKitConfig(
    val entries: List<DivKitEntry>,
)
