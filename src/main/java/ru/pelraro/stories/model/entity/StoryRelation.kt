/*
 * Room query result pairing one story row with its related part rows.
 */
package ru.pelraro.stories.model.entity

import androidx.room.Embedded
import androidx.room.Relation

data class StoryRelation(
  @Embedded
  val story: StoryEntity,
  @Relation(parentColumn = "id", entityColumn = "storyId")
  val parts: List<StoryPartEntity>
)
