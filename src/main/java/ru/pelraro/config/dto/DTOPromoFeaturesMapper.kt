/*
 * Converts the parsed promo-feature list into configuration objects. mapEntity passes each entry
 * to mapItem, which resolves the location by name and, only when that succeeds, builds a
 * PromoFeatureConfig whose conditions come from mapConditions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

class DTOPromoFeaturesMapper : DTOMapper<List<DTOConfiguration.Config.PromoFeatureConfig>, List<Configuration.PromoFeatureConfig>> {
    /**
     * Keeps order and count, turning each DTO condition into one Condition from its variable,
     * clause and value without filtering.
     */
    private fun mapConditions(conditions: List<DTOConfiguration.Config.PromoFeatureConfig.PromoFeatureConditions>): List<Condition> =
            conditions.map { cond ->
                Condition(cond.variable, cond.clause, cond.value)
            }

    // Items with an unknown location are skipped
    private fun mapItem(item: DTOConfiguration.Config.PromoFeatureConfig): Configuration.PromoFeatureConfig? {
        val location = Configuration.PromoFeatureConfig.Location.findByName(item.location)
        return location?.let {
            Configuration.PromoFeatureConfig(
                    item.name,
                    it,
                    item.promotedViewId,
                    item.promoTextDynamicStringKey,
                    item.iconUrl,
                    item.isArrowEnabled,
                    mapConditions(item.promoConditions))
        }
    }

    /**
     * Entries rejected by mapItem leave no gaps, so three inputs with one unknown location give a
     * two-item list.
     */
    override fun mapEntity(from: List<DTOConfiguration.Config.PromoFeatureConfig>): List<Configuration.PromoFeatureConfig> =
            from
                    .mapNotNullTo(mutableListOf(), ::mapItem)
}
