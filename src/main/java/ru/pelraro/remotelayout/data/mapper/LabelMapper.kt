/*
 * Builds a domain Label from a LabelDto by copying its title; nothing else is carried over.
 */
package ru.pelraro.remotelayout.data.mapper

import ru.pelraro.remotelayout.data.dto.label.LabelDto
import ru.pelraro.remotelayout.domain.entity.label.Label

class LabelMapper {

    fun mapLabel(labelDto: LabelDto): Label {
        return Label(
            title = labelDto.title
        )
    }
}
