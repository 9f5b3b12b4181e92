package ru.pelraro.util.analytics.counter

/**
 * Счётчик событий сессии.
 * Нужно вызвать resetSessionCounter() до отправки событий, чтобы их количество сохранялось
 * */
interface SessionEventLoggerCounter : EventLoggerCounter {

    /**
     * Marks the session start, and increments made before this call are not persisted.
     */
    fun resetSessionCounter()

    fun getLastSessionEventsCount(): Int
}
