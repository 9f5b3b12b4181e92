/*
 * Holds one star choice of a survey question as a kotlinx.serialization data class, mapping
 * snake_case keys onto its properties and implementing SurveyOptions.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only value is required when decoding; any absent key takes its default, so nextId becomes -1 and
 * terminate false.
 */
@Serializable
public data class StarsOptions(
    public val value: Int,
    @SerialName("next_id")
    public val nextId: Int = -1,
    public val image: String = "",
    @SerialName("image_dark")
    public val imageDark: String = "",
    @SerialName("image_checked")
    public val imageChecked: String = "",
    @SerialName("image_dark_checked")
    public val imageDarkChecked: String = "",
    public val description: String = "",
    public val terminate: Boolean = false,
) : SurveyOptions
