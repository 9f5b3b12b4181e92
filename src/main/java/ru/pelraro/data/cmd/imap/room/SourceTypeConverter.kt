package ru.pelraro.data.cmd.imap.room

import androidx.room.TypeConverter

/**
 * Stores a [Source] as its ordinal.
 */
class SourceTypeConverter {

    @TypeConverter
    fun fromSource(source: Source): Int = source.ordinal

    @TypeConverter
    fun toSource(value: Int): Source = Source.values()[value]
}
