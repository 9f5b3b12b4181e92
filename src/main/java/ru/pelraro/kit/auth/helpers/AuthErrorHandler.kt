package ru.pelraro.kit.auth.helpers

/**
 * Данный интерфейс отвечает за обработку ошибок сетевых запросов
 */
interface AuthErrorHandler
