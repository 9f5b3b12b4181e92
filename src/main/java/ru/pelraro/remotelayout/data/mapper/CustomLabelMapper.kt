/*
 * Copies a CustomLabelDto's title, subtitle and image into a CustomLabel, renaming image to
 * imagePath, and converts its optional action through ActionMapper, leaving a null action null.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.customLabel.CustomLabelDto
import ru.pelraro.remotelayout.domain.entity.customLabel.CustomLabel

class CustomLabelMapper {

    private val actionMapper = ActionMapper()

    fun mapCustomLabel(customLabelDto: CustomLabelDto): CustomLabel {
        return CustomLabel(
            title = customLabelDto.title,
            subtitle = customLabelDto.subtitle,
            imagePath = customLabelDto.image,
            action = customLabelDto.action?.let(actionMapper::mapAction)
        )
    }
}
