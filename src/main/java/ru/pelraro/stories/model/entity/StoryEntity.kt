package ru.pelraro.stories.model.entity

import androidx.room.Embedded
import androidx.room.Entity

/**
 * dateCreated defaults to construction time in milliseconds; preview fields become columns here.
 */
@Entity
internal data class StoryEntity(
  internal val id: String,
  internal val dateCreated: Long = System.currentTimeMillis(),
  internal val dateViewed: Long? = null,
  @Embedded
  internal val storyPreview: StoryPreviewEntity
)
