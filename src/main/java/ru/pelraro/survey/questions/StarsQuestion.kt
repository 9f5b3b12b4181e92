/*
 * Models a star-rating survey question read by kotlinx.serialization. It maps snake_case keys such
 * as enlarge_icons onto camelCase properties and derives starCount from the options list.
 */
package ru.pelraro.survey.questions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StarsQuestion(
  val id: Int,
  val required: Boolean = false,
  @SerialName("enlarge_icons") val enlargeIcons: Boolean = false,
  @SerialName("colour_previous_opts") val colorPrevOpts: Boolean = false,
  val threshold: Int = 0,
  val preset: String? = null,
  val text: String = "",
  @SerialName("options") val starsOptions: List<StarsOptions>? = null,
  val type: String
) : SurveyQuestion {
  // Falls back to the default star count when no options are given
  val starCount: Int = starsOptions?.size ?: DEFAULT_STARS_NUM

  companion object {
    const val STARS = "stars"
    /**
     * Used only when options is null. An empty list is not null, so it yields a starCount of zero
     * rather than five.
     */
    const val DEFAULT_STARS_NUM = 5
  }
}
