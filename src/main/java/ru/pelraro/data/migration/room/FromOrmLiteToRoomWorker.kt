/*
 * Runs the OrmLite to Room contact copy as background work, then stores
 * key_is_contacts_migration_to_room_completed as true and reports success.
 */
package ru.pelraro.data.migration.room

import android.content.Context
import androidx.preference.PreferenceManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.pelraro.util.log.Log

class FromOrmLiteToRoomWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        private val log = Log.getLog("FromOrmLiteToRoomWorker")
    }

    override fun doWork(): Result {
        // If migrate throws, the flag is not written and the exception propagates out of doWork.
        FromOrmLiteToRoom(applicationContext).migrate()
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                .putBoolean("key_is_contacts_migration_to_room_completed", true)
                .apply()
        log.i("Migration contacts from orm lite to room is completed")
        return Result.success()
    }
}
