/*
 * Removes providers whose type is marked special from each banner and drops any banner left with
 * no providers, keeping the order of the rest.
 */
package ru.pelraro.ads.model.source.local.modifier.filter

import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.Banner
import ru.pelraro.ads.model.source.local.modifier.AdConfigModifier

internal class SpecialAdFilter : AdConfigModifier {

    override fun modifyConfig(config: AdConfig): AdConfig {
        val res = mutableListOf<Banner>()

        for (banner in config.banners) {
            val providers = banner.providers.filterNot { it.type.isSpecial }
            // A banner with only special providers disappears entirely.
            if (providers.isNotEmpty()) {
                res += banner.copyWithProviders(providers)
            }
        }

        return config.copy(banners = res)
    }
}
