/*
 * Groups a banner entity with its provider and statistic lists, both untyped.
 */
package ru.pelraro.ads.model.entity.relations

import ru.pelraro.ads.model.entity.AdBannerEntity

data class AdBannerRelation(
        val banner: AdBannerEntity,

        val providers: List<Any>,

        val statistics: List<Any>)
