/*
 * Holds a story's thumbnail URL, embedded into the story row.
 */
package ru.pelraro.stories.model.entity

data class StoryPreviewEntity(
  val thumbnailUrl: String
)
