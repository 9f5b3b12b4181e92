package ru.pelraro.stories.model.entity

import androidx.room.Embedded
import androidx.room.Relation

internal data class StoryRelation(
  @Embedded
  internal val story: StoryEntity,
  @Relation(parentColumn = "id", entityColumn = "storyId")
  internal val parts: List<StoryPartEntity>
)
