/*
 * A Room database with one table each for server toggle values, user overrides and meta values,
 * each reached through its own DAO. Every toggle storage name lives in the same tables.
 */
package com.vk.toggle.internal.storage.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueDao
import com.vk.toggle.internal.storage.database.toggle.app.AppToggleValueEntity
import com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleDao
import com.vk.toggle.internal.storage.database.toggle.meta.MetaToggleEntity
import com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueDao
import com.vk.toggle.internal.storage.database.toggle.user.UserToggleValueEntity

/** The toggle database: server values, user overrides and meta values of every storage. */
@Database(
    entities = [AppToggleValueEntity::class, UserToggleValueEntity::class, MetaToggleEntity::class],
    version = 1,
    exportSchema = false,
)
/**
 * Room generates the implementation of this class and of its DAO methods.
 */
internal abstract class FeatureDatabase : RoomDatabase() {
    abstract fun metaToggleDao(): MetaToggleDao

    abstract fun userToggleValueDao(): UserToggleValueDao

    abstract fun appToggleValueDao(): AppToggleValueDao

    companion object {
        const val DEFAULT_NAME = "features.db"

        /**
         * Builds on the application context, so an activity is not held. Each call builds a new
         * instance. On a schema version change without a migration, all toggle data is dropped and
         * the tables are recreated.
         */
        fun create(context: Context, name: String = DEFAULT_NAME): FeatureDatabase =
            Room.databaseBuilder(context.applicationContext, FeatureDatabase::class.java, name)
                .fallbackToDestructiveMigration()
                .build()
    }
}
