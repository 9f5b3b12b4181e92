package ru.pelraro.timespent.tracker.interfaces

/**
 * Сохранитель времени, затраченного на скоуп
 */
internal interface TimeSpentSaver
