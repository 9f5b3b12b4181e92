/*
 * Writes stories received as DTOs into the local Room database and runs the queries that prune old
 * stories and record when one was viewed. saveStories turns each DTO into a story entity and its
 * part entities. It then inserts them through this DAO and the StoryPartDao passed in.
 */
package ru.pelraro.stories.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.pelraro.stories.model.dto.StoryDto
import ru.pelraro.stories.model.entity.StoryEntity
import ru.pelraro.stories.model.entity.StoryPartActionEntity
import ru.pelraro.stories.model.entity.StoryPartEntity
import ru.pelraro.stories.model.entity.StoryPreviewEntity

@Dao
abstract class StoryDao {
    /**
     * Stories are written one at a time. For each one, the story row goes in before its parts,
     * which point back to it through storyId.
     */
    open suspend fun saveStories(stories: List<StoryDto>, storyPartDao: StoryPartDao) {
        stories.forEach { dto ->

            // creation and view dates keep the entity's defaults
            val storyEntity = StoryEntity(
                id = dto.id,
                storyPreview = StoryPreviewEntity(dto.preview.thumbnailUrl)
            )

            val storyParts = dto.parts.map {
                // Every part is saved as not viewed.
                StoryPartEntity(
                    partNumber = it.number,
                    isViewed = false,
                    imageUrl = it.imageUrl,
                    title = it.title,
                    text = it.text,
                    action = it.action?.let { actionDto ->
                        StoryPartActionEntity(
                            text = actionDto.text,
                            deeplink = actionDto.deeplink,
                            btnColor = actionDto.btnColor,
                            textColor = actionDto.textColor
                        )
                    },
                    storyId = storyEntity.id
                )
            }
            insertStory(storyEntity)
            storyPartDao.insertParts(storyParts)
        }
    }

    /**
     * Uses Room's default conflict strategy, so inserting a story whose key already exists throws.
     */
    @Insert
    abstract suspend fun insertStory(story: StoryEntity)

    /**
     * Removes only stories created strictly before date, so a story created exactly at date stays.
     */
    @Query("DELETE FROM ${StoryEntity.TABLE_NAME} WHERE ${StoryEntity.DATE_CREATED_COLUMN} < :date")
    abstract suspend fun deleteOlderThan(date: Long)

    @Query("UPDATE ${StoryEntity.TABLE_NAME} SET ${StoryEntity.DATE_VIEWED_COLUMN} = :dateViewed WHERE ${StoryEntity.ID_COLUMN} = :storyId")
    abstract fun updateDateViewed(storyId: String, dateViewed: Long)
}
