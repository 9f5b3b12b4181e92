/*
 * Groups an ad config entity with its related banner relations.
 */
package ru.pelraro.ads.model.entity.relations

import ru.pelraro.ads.model.entity.AdConfigEntity

data class AdConfigRelation(
        val adConfig: AdConfigEntity,

        val banners: List<AdBannerRelation>)
