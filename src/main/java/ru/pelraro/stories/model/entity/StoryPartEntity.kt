/*
 * Room row for one numbered part of a story, with the optional action stored as action_-prefixed
 * columns.
 */
package ru.pelraro.stories.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

@Entity(tableName = StoryPartEntity.TABLE_NAME)
data class StoryPartEntity(
  @ColumnInfo(name = StoryPartEntity.PART_NUMBER_COLUMN)
  val partNumber: Int,
  val isViewed: Boolean,
  val imageUrl: String,
  val title: String?,
  val text: String?,
  @Embedded(prefix = "action_")
  val action: StoryPartActionEntity?,
  @ColumnInfo(name = "story_id")
  val storyId: String,
  val id: String = "${storyId}_$partNumber"
) {
  companion object {
    const val TABLE_NAME = "story_part"
    const val PART_NUMBER_COLUMN = "part_number"
  }
}
