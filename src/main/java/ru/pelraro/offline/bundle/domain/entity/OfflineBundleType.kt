package ru.pelraro.offline.bundle.domain.entity

/**
 * Определяет тип бандла. Используется для хранения типа бандла.
 */
enum class OfflineBundleType {
    /**
     * Встроенный бандл
     */
    EMBEDDED,
    /**
     * Обновленный бандл
     */
    DOWNLOADED,
    /**
     * Тестовый бандл
     */
    TEST
}
