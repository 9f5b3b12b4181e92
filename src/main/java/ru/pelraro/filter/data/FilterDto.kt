/*
 * Holds one filter as read from JSON, with its conditions and actions.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FilterDto(
    val id: String,
    val enabled: Boolean,
    val applyToSpam: Boolean,
    val conditions: List<ConditionDto>,
    val actions: ActionsDto
)
