/*
 * Room DAO for SessionModel rows: insert, read all, delete all, and change one session's
 * startupType.
 */
package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface SessionDao {

    @Insert
    fun insert(session: SessionModel): Long

    /**
     * SQLite table names ignore case, so this query matches the SessionModel table.
     */
    @Query("SELECT * FROM sessionmodel")
    fun getAll(): List<SessionModel>

    @Query("DELETE FROM SessionModel")
    fun deleteAll()

    @Query("UPDATE SessionModel SET startupType=:startupType WHERE id = :sessionId")
    fun updateStartupType(sessionId: Long, startupType: String)
}
