package ru.pelraro.stories.model.entity

import androidx.room.Embedded
import androidx.room.Entity

@Entity
internal data class StoryPartEntity(
  internal val partNumber: Int,
  internal val isViewed: Boolean,
  internal val imageUrl: String,
  internal val title: String?,
  internal val text: String?,
  @Embedded
  internal val action: StoryPartActionEntity?,
  internal val storyId: String,
  internal val id: String = "${storyId}_$partNumber"
)
