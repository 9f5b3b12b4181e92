/*
 * Common shape of every banner kind; it is sealed, so its implementations are fixed at compile
 * time within this module.
 */
package ru.pelraro.ads.model.data

import java.util.UUID
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity

sealed interface Banner {
    val segment: String
    val primaryProvider: AdProviderEntity
    val providers: List<AdProviderEntity>
    val uuid: UUID

    fun getSources(): List<AdStatisticEntity>

    fun copyWithProviders(providers: List<AdProviderEntity>): Banner
}
