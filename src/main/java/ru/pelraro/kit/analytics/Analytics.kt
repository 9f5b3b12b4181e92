package ru.pelraro.kit.analytics

/**
 * Интерфейс для отправки аналитики.
 */
interface Analytics {
    /**
     * Возвращает инстанс аналитики с тегом который используется для всех последующих событий,
     * которые будут отправлены с помощью возвращенной аналитики.
     */
    fun withTag(tag: String): Analytics

    /**
     * Отправка события
     */
    fun send(eventName: String, params: Map<String, Any?> = mutableMapOf())
}
