/*
 * Button data for a story part: label, deeplink and optional colours.
 */
package ru.pelraro.stories.model.entity

data class StoryPartActionEntity(
  val text: String,
  val deeplink: String,
  val btnColor: String?,
  val textColor: String?
)
