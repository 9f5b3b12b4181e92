package com.vk.superapp.api.dto.survey

/**
 * A mini app's survey: the script that shows it in the page (none: nothing to show).
 */
data class SurveyData(
    val script: String?,
)
