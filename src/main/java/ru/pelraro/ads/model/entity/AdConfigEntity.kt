/*
 * Room entity for one ad config with segment, optional version, ttl, Long dateCreated and
 * preloadEnabled flag.
 */
package ru.pelraro.ads.model.entity

import androidx.room.Entity
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
data class AdConfigEntity(
    val segment: String,
    val version: String?,
    val ttl: Int,
    val dateCreated: Long,
    val preloadEnabled: Boolean
) : EntityId()
