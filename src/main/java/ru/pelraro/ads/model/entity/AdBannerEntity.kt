/*
 * Room entity holding up to three optional banner kinds, each null by default, and a required
 * configId; it extends EntityId.
 */
package ru.pelraro.ads.model.entity

import androidx.room.Entity
import ru.pelraro.ads.model.entity.base.EntityId

@Entity
data class AdBannerEntity(
    val folderBanner: FolderBannerEntity? = null,
    val inMessageBanner: InMessageBannerEntity? = null,
    val interstitialBanner: InterstitialEntity? = null,
    val configId: Long
) : EntityId()
