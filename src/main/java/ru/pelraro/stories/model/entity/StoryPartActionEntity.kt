package ru.pelraro.stories.model.entity

/**
 * Embedded in StoryPartEntity, so these fields are columns of that table.
 */
internal data class StoryPartActionEntity(
  internal val text: String,
  internal val deeplink: String,
  internal val btnColor: String?,
  internal val textColor: String?
)
