package ru.pelraro.kit.auth.helpers

import ru.pelraro.kit.network.tools.hadlers.ApiErrorHandler

/**
 * Композитный хендлер ошибок
 * Класс носит тривиальный характер, кастомного поведения не имеет
 */
internal class CompositeAuthApiErrorHandler : ApiErrorHandler
