package ru.pelraro.logic.gpt.project

interface GptProjectRepository {

    /**
     * Пользователь откривает внкрытие проекта впевые
     */
    fun isFirst(): Boolean

    /**
     * Counterpart of isFirst(); GptProjectInteractor only ever passes false.
     */
    fun setFirst(isFirst: Boolean)
}
