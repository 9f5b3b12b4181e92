/*
 * Declares the abstract Room database base type, whose companion reports an empty migration list.
 */
package ru.pelraro.calendar.api.database

import androidx.room.RoomDatabase
import androidx.room.migration.Migration

abstract class CalendarDatabase : RoomDatabase() {

    companion object {
        fun getMigrations(): Array<Migration> = emptyArray()
    }
}
