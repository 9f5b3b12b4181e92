package ru.pelraro.stories.model.entity

/**
 * Embedded in StoryEntity, so thumbnailUrl is a column of that table.
 */
internal data class StoryPreviewEntity(
  internal val thumbnailUrl: String
)
