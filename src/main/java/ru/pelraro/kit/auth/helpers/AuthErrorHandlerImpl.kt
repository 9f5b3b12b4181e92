package ru.pelraro.kit.auth.helpers

/**
 * Реализация интерфейса [AuthErrorHandler]
 */
class AuthErrorHandlerImpl : AuthErrorHandler
