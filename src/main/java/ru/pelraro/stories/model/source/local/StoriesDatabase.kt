/*
 * Room database with one table per entity and one DAO for each, at schema version 1 with no
 * exported schema.
 */
package ru.pelraro.stories.model.source.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.stories.model.entity.StoryEntity
import ru.pelraro.stories.model.entity.StoryPartEntity
import ru.pelraro.stories.model.source.local.dao.StoryDao
import ru.pelraro.stories.model.source.local.dao.StoryPartDao

@Database(
    entities = [
        StoryEntity::class,
        StoryPartEntity::class
    ],
    exportSchema = false,
    version = 1
)
abstract class StoriesDatabase : RoomDatabase() {
    abstract fun getStoryDao(): StoryDao
    abstract fun getStoryPartDao(): StoryPartDao

    companion object {
        /**
         * Builds on the application context so a passed Activity is not held. Each call returns a
         * separate instance over the same "stories" database file.
         */
        fun create(context: Context): StoriesDatabase {
            return Room.databaseBuilder(
                context.applicationContext,
                StoriesDatabase::class.java,
                "stories"
            ).build()
        }
    }
}
