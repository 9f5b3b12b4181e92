/*
 * Turns the list of promo plate DTOs into OmicronPromo objects, one per entry and in the same
 * order. Private extension helpers convert each entry's close button, display rule and show
 * conditions, and the type string is matched against the plate type enum.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.plates.ConditionRule
import ru.pelraro.logic.plates.ExpressionRule
import ru.pelraro.logic.plates.ShowRule
import ru.pelraro.mailapp.DTOConfiguration

class DTOOmicronPromoMapper :
    DTOMapper<DTOConfiguration.Config.OmicronPromoPlates, Collection<Configuration.OmicronPromo>> {

    override fun mapEntity(from: DTOConfiguration.Config.OmicronPromoPlates):
            List<Configuration.OmicronPromo> {
        return from.omicronPromoList.map {
            Configuration.OmicronPromo(
                id = it.id,
                divKitJson = it.divkitJson,
                closeButtonDefinition = it.closeButtonDefinition.mapCloseButtonDefinition(),
                plateRule = it.plateRule.mapPlateRule(),
                conditions = it.plateConditions.mapConditions(),
                type = try {
                    // The name is uppercased with Locale.ROOT, so "inline" matches INLINE whatever
                    // the device locale is; a locale-sensitive uppercase could change letters such
                    // as "i".
                    Configuration.OmicronPlateType.valueOf(it.type.uppercase(Locale.ROOT))
                } catch (e: Exception) {
                    // valueOf throws for an unknown or empty name, for example "banner2". Catching
                    // here gives that plate DEFAULT and still maps the rest of the list.
                    Configuration.OmicronPlateType.DEFAULT
                }
            )
        }
    }

    private fun DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.CloseButtonDefinition.mapCloseButtonDefinition(): Configuration.CloseButtonDefinition {
        return Configuration.CloseButtonDefinition(
            enabled = isEnabled,
            color = color,
            colorDark = colorDark,
        )
    }

    /**
     * Period, priority and shows limit are narrowed to Int with toInt.
     */
    private fun DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateRule.mapPlateRule(): Configuration.OmicronPlateRule {
        return Configuration.OmicronPlateRule(
            period = period.toInt(),
            priority = priority.toInt(),
            showsLimit = showsLimit.toInt()
        )
    }

    private fun DTOConfiguration.Config.OmicronPromoPlates.OmicronPromo.PlateConditions.mapConditions(): List<ShowRule> {
        val rules = mutableListOf<ShowRule>()
        // The ConditionRule is always added first, even when the conditions list is empty. An
        // ExpressionRule follows only when an expression is present, so the result holds one rule
        // or two, in that order.
        rules.add(ConditionRule(conditions.map { Condition(it.variable, it.clause, it.value) }))
        if (expression.isNotEmpty()) {
            rules.add(ExpressionRule(expression))
        }
        return rules
    }
}
