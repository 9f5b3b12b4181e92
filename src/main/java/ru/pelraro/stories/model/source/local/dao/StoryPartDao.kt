/*
 * Room DAO for story part rows: a batch insert used when saving stories, and a delete that matches
 * on the part number column.
 */
package ru.pelraro.stories.model.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import ru.pelraro.stories.model.entity.StoryPartEntity

@Dao
interface StoryPartDao {
    @Insert
    suspend fun insertParts(parts: List<StoryPartEntity>)

    @Query("DELETE FROM ${StoryPartEntity.TABLE_NAME} WHERE ${StoryPartEntity.PART_NUMBER_COLUMN} = :partId")
    fun deletePartById(partId: String)
}
