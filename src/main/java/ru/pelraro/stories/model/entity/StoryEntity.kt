/*
 * Room row for a story, with the preview's fields embedded as columns of the same table;
 * dateCreated defaults to construction time in epoch milliseconds.
 */
package ru.pelraro.stories.model.entity

import androidx.room.Embedded
import androidx.room.Entity

@Entity(tableName = StoryEntity.TABLE_NAME)
data class StoryEntity(
  val id: String,
  val dateCreated: Long = System.currentTimeMillis(),
  val dateViewed: Long? = null,
  @Embedded
  val storyPreview: StoryPreviewEntity
) {
  companion object {
    const val TABLE_NAME = "story"
    const val ID_COLUMN = "id"
    const val DATE_CREATED_COLUMN = "dateCreated"
    const val DATE_VIEWED_COLUMN = "dateViewed"
  }
}
