/*
 * Keeps a single lazily built Room database for the process, exposing DAOs for user grants, folder
 * grants and IMAP settings.
 */
package ru.pelraro.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.pelraro.data.cmd.imap.room.ImapSettingsDao
import ru.pelraro.glasha.data.dao.FolderGrantsDao
import ru.pelraro.glasha.data.dao.UserGrantsDao
import ru.pelraro.glasha.data.migrations.Migration_1_2

@Database(
    version = 3,
    exportSchema = false
)
abstract class RoomDB : RoomDatabase() {
    abstract fun getUserGrantsDao(): UserGrantsDao
    abstract fun getFolderGrantsDao(): FolderGrantsDao
    abstract fun getImapSettingsDao(): ImapSettingsDao

    companion object {
        /**
         * Volatile makes a freshly built instance visible to other threads that read it outside
         * the lock.
         */
        @Volatile
        private var instance: RoomDB? = null

        private fun buildDatabase(context: Context) {
            instance = Room.databaseBuilder(
                context,
                RoomDB::class.java,
                "mailapp.db"
            ).addMigrations(Migration_1_2(), Migration_2_3()).build()
        }

        /**
         * Uses double-checked locking: the first null check skips the lock once the database
         * exists, and the second stops two waiting threads from building it twice.
         */
        fun getDatabase(context: Context): RoomDB {
            if (instance == null) {
                synchronized(RoomDB::class.java) {
                    if (instance == null) {
                        buildDatabase(context)
                    }
                }
            }
            // By this point buildDatabase has run under the lock, so instance is not null.
            return instance!!
        }
    }
}
