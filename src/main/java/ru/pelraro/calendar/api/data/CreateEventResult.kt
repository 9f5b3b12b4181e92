package ru.pelraro.calendar.api.data

/**
 *  Результат попытки добавить событие в календарь.
 */
sealed class CreateEventResult {
    data class Success(val uid: String) : CreateEventResult()
    /**
     * Code defaults to -1 when no specific failure code is supplied.
     */
    data class Error(val code: Int = -1) : CreateEventResult()

    companion object
}
