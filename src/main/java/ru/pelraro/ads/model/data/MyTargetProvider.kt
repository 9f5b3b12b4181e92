/*
 * A data class holding one ad provider's settings, so equality, hashing and copy cover all nine
 * properties, and any option left out takes its default.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.entity.AdProviderEntity

data class MyTargetProvider(
    val providerType: AdProviderType,
    val placementId: Int,
    val sourceType: AdProviderEntity.SourceType = AdProviderEntity.SourceType.DEFAULT,
    val isPreload: Boolean = false,
    val isHeavy: Boolean = false,
    val mytargetData: String? = null,
    val mytargetPayload: Map<String, String> = emptyMap(),
    val isAutonomous: Boolean = true,
    val choicesExtras: AdChoicesExtras? = null
)
