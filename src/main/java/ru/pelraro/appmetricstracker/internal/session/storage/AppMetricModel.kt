package ru.pelraro.appmetricstracker.internal.session.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored metric. Passing metricId 0 lets Room assign the key on insert.
 */
@Entity
data class AppMetricModel(
    @PrimaryKey(autoGenerate = true) val metricId: Long = 0,
    val type: String,
    val params: String
)
