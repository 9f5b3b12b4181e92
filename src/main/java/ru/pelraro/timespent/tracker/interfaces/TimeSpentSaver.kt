package ru.pelraro.timespent.tracker.interfaces

/**
 * Сохранитель времени, затраченного на скоуп
 */
internal interface TimeSpentSaver {
    fun saveTimeSpent(storageScopeName: String, currentTime: Long)
}
