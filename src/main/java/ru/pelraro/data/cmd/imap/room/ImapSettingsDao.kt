/*
 * Room generates the code behind these declarations. Both inserts replace any row that has the
 * same primary key, and both deletes match rows by primary key. The two queries filter on the
 * integer source column, so callers pass the same Source ordinals that SourceTypeConverter stores.
 */
package ru.pelraro.data.cmd.imap.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * Room DAO of the stored IMAP provider settings; sources are passed as [Source] ordinals.
 */
@Dao
interface ImapSettingsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(value: ImapSettingsDbDto)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(value: List<@JvmSuppressWildcards ImapSettingsDbDto>)

    @Delete
    fun delete(dto: ImapSettingsDbDto)

    @Delete
    fun delete(dtos: List<@JvmSuppressWildcards ImapSettingsDbDto>)

    @Query("SELECT * FROM imap_settings WHERE source in(:sources)")
    fun findBySources(sources: List<@JvmSuppressWildcards Int>): List<ImapSettingsDbDto>

    /**
     * Removes every row of one source; for example, deleteBySource(Source.CONFIG.ordinal), which
     * is 1, clears all rows stored from CONFIG.
     */
    @Query("DELETE FROM imap_settings WHERE source=:source")
    fun deleteBySource(source: Int)
}
