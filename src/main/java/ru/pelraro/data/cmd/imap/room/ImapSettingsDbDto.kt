package ru.pelraro.data.cmd.imap.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

/**
 * One stored IMAP provider setting: the provider's JSON as read from its source, for a mail domain
 * (null for settings not tied to one domain).
 */
@Entity(tableName = "imap_settings", indices = [Index("domain")])
@TypeConverters(SourceTypeConverter::class)
data class ImapSettingsDbDto(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "provider_name")
    val label: String?,
    val domain: String?,
    val source: Source,
    @ColumnInfo(name = "provider_info_str")
    val providerInfo: String,
)
