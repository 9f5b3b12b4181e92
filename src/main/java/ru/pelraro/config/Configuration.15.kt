package ru.pelraro.config

interface Configuration {

    data class CategoryFeedbackConfig(
        val isPlateEnabled: Boolean,
        val enabledPlateIds: List<Int>,
        val isShowOnePerDay: Boolean,
    )

    /**
     * Deadline is kept as unparsed text; any date handling happens elsewhere.
     */
    data class ChallengeConfig(
        val isEnabled: Boolean,
        val period: Int,
        val deadlineDatetime: String,
    )

}
