/*
 * Copies the category feedback settings from the configuration DTO into CategoryFeedbackConfig;
 * the DTO's enabled plate types are passed through unchanged as the plate ids.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.CategoryFeedbackConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCategoryFeedbackMapper : DTOMapper<DTOConfiguration.Config.CategoryFeedbackConfig, CategoryFeedbackConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.CategoryFeedbackConfig): CategoryFeedbackConfig {
        return CategoryFeedbackConfig(
            isPlateEnabled = from.isPlateEnabled,
            enabledPlateIds = from.enabledPlateTypes,
            isShowOnePerDay = from.isIsShowOnePerDay
        )
    }
}
