package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One app session. Passing id 0 lets Room assign the key on insert.
 */
@Entity
data class SessionModel(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val startupType: String
)
